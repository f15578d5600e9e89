/*
 * Holds the names and SQL shared by the question-library code: the cache database path, table
 * names, column projections, the two marker columns TM_ERROR_TARGET and TM_COLLECT_TARGET, and the
 * statements that add and reset them. The SQL strings are built once by concatenation when the
 * class loads. Because these fields are non-final statics, reassigning tnTmDetail or a marker
 * field later does not change the SQL strings that were already built.
 */
package com.elvaria.angelassistant.plugins.libtest.db;

public class DBConfig {
	/** 缓存识别随意测试库 */
	public static String tempPath = "/angelassistant/cache/libtest/testcreatePackage01/package.db";
	
	
	/** 题库CLASS分类表名 */
	public static String tnExamPaperInfo = "elvaria_exam_paperinfo";
	/** 题库江中小题表名 */
	public static String tnTmDetail = "elvaria_tmdetail";
	/** 错题标记 */
	public static String fieldErrorTgrget = "TM_ERROR_TARGET";
	/** 收藏标记 */
	public static String fieldCollectTgrget = "TM_COLLECT_TARGET";
	
	public static String[] queryColumnPaperInfo = {
		"PAPER_ID","PAPER_TYPE","PAPER_NAME","ACC_ID","PAPER_TXORDER","PAPER_MORE"
	};
	
	public static String[] queryColumnExamPaperInfo = {
		"PAPER_ID",
		"PAPER_TYPE",
		"PAPER_NAME",
		"PAPER_BEGINTIME",
		"PAPER_ENDTIME",
		"ACC_ID",
		"PAPER_REGULARMARK",
		"PAPER_TXORDER",
		"PAPER_RELEASE_TIME",
		"PAPER_RELEASE_STATE",
		"PAPER_MORE"
		
	};
	public static String[] queryColumnTmDetail = {
		"TM_ID",
		"TREE_ID",
		"TM_TYPE",
		"TM_MARK",
		"TM_REQUIRE",
		"TM_CONTENT",
		"TM_SELECT0",
		"TM_SELECT1",
		"TM_SELECT2",
		"TM_SELECT3",
		"TM_SELECT4",
		"TM_SELECT5",
		"TM_SELECT6",
		"TM_SELECT7",
		"TM_SELECT8",
		"TM_SELECT9",
		"TM_KNOWLEDGE",
		"TM_ANSWER",
		"TM_CREATETIME",
		"TM_BASETX",
		"TM_TMID",
		"TM_CZTTIME",
		"ACC_ID"
		
	};
	/**
	 * The tm-detail column list with both marker columns inserted among the select columns; any
	 * code that reads cursor columns by position must follow this exact order.
	 */
	public static String[] queryColErrorTmDetail = {
		"TM_ID",
		"TREE_ID",
		"TM_TYPE",
		"TM_MARK",
		"TM_REQUIRE",
		"TM_CONTENT",
		"TM_SELECT0",
		"TM_SELECT1",
		"TM_SELECT2",
		"TM_SELECT3",
		"TM_SELECT4",
		fieldCollectTgrget,
		"TM_SELECT5",
		"TM_SELECT6",
		"TM_SELECT7",
		"TM_SELECT8",
		"TM_SELECT9",
		fieldErrorTgrget,
		"TM_KNOWLEDGE",
		"TM_ANSWER",
		"TM_CREATETIME",
		"TM_BASETX",
		"TM_TMID",
		"TM_CZTTIME",
		"ACC_ID"
		
	};
	
	
	/**
	 * Adds the marker as a text column defaulting to 'no'; SQLite rejects the ALTER if the column
	 * already exists, which is why onInitializedTable checks for it first.
	 */
	public static String sqlAddErrorTagField = "alter table "+tnTmDetail+" add " +fieldErrorTgrget+" text default 'no'";
	public static String sqlAddCollectTagField = "alter table "+tnTmDetail+" add " +fieldCollectTgrget+" text default 'no'";
	/**
	 * These resets touch only rows whose TREE_ID equals the quoted literal; other rows keep
	 * whatever the column default gave them.
	 */
	public static String sqlSetErrorDefValue = "update " +tnTmDetail+ " set "+fieldErrorTgrget +"= 'no' where TREE_ID='204279'";
	public static String sqlSetCollectDefValue = "update " +tnTmDetail+ " set "+fieldCollectTgrget +"= 'no' where TREE_ID='204279'";
	/**
	 * The ? placeholder is bound from the selectionArgs passed to rawQuery.
	 */
	public static String sqlTmDetail = "select TREE_ID, TM_ID from "+tnTmDetail+" where TREE_ID = ?";
	
	public static final String dbException = "importExecSql SQLiteDatabase object don`t null!";
	
}
