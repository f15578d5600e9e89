/*
 * Creates and versions the app's SQLite database file through the platform helper, and gives out
 * one helper instance per process. getDbHelper builds that instance on first use. The platform
 * calls onCreate when the file is first created, and onCreate runs the hospitals table DDL. The
 * platform calls onUpgrade when PDB_VERSION is higher than the version stored in the file, and
 * onUpgrade drops that table and rebuilds it empty.
 */
package com.elvaria.angelassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvaria.angelassistant.utils.LogUtil;

/**
 * SQLite数据库操作工具类
 */
public class ProtoDBHelper extends SQLiteOpenHelper {
	private final static String TAG = "ProtoDBHelper";
	
	public final String tnSubject="tab_Subject";
	public final String tnChapter="tab_Chapter";
	public final String tnErrorSubject="tab_ErrorSubject";
	public final String tnCollectSubject="tab_CollectSubject";
	
	public final String tnHostipal = "tab_hospitals";
	public final String fn_Id = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT";
	
	/**
	 * File name handed to the platform helper; changing it makes the app open a different, new
	 * database file.
	 */
	private static final String PDE_NAME = "db_angelassistant";
	/**
	 * Schema version; raising it makes the next open of an existing file call onUpgrade with the
	 * old and new numbers.
	 */
	private static final int PDB_VERSION = 1;
	/**
	 * volatile so the double-checked locking in getDbHelper lets other threads see a fully built
	 * helper.
	 */
	private static volatile ProtoDBHelper helper = null;
	/**
	 * DDL run by onCreate. The table it creates is named `hospitals`, the same name onUpgrade
	 * drops.
	 */
	private String hospitalSql="create table `hospitals` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT,"
						 	+"`id` double ,"
						 	+"`name` varchar (72),"
						 	+"`tel` varchar (51),"
						 	+"`locationid` double ,"
						 	+"`hos_province` varchar (150),"
						 	+"`hos_city` varchar (150),"
						 	+"`hos_county` varchar (150),"
						 	+"`latitude` double ,"
						 	+"`longitude` double ,"
						 	+"`logo` varchar (150),"
						 	+"`description` blob ,"
						 	+"`level` varchar (60),"
						 	+"`type` varchar (60),"
						 	+"`leader` varchar (6000),"
						 	+"`honor_title` varchar (6000),"
						 	+"`register_instruct` varchar (6000),"
						 	+"`hosFloorImgPaths` varchar (1500),"
						 	+"`last_update` datetime"
							+")";
	private String errorSubjectSql="";
	

	

	private ProtoDBHelper(Context context) {
		super(context, PDE_NAME, null, PDB_VERSION);
		LogUtil.i(TAG, "ProtoDBHelper");
	}

	/**
	 * 单例模式获取DBHelper实例对象
	 * 
	 * @param context
	 * @return DBHelper实例对象
	 */
	public static ProtoDBHelper getDbHelper(Context context) {
		// The outer check lets later calls skip the lock, and the inner check stops two racing
		// threads from both building a helper. Only the first caller's context is kept.
		if (helper == null) {
			synchronized (ProtoDBHelper.class) {
				if (helper == null) {
					helper = new ProtoDBHelper(context);
				}
			}
		}
		return helper;
	}

	/**
	 * 数据库创建时调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "ProtoDBHelper");
		db.execSQL(hospitalSql);
	}

	/**
	 * 数据库更新时调用，需要改变版本号
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG, "ProtoDBHelper");
		// Nothing is copied before the drop, so every hospitals row is lost when the version
		// rises, for example from 1 to 2.
		if (newVersion > oldVersion) {
			// 删除表
			String sql = "drop table if exists `hospitals`";
			db.execSQL(sql);
			// 创建新表
			onCreate(db);
		}
	}

}
