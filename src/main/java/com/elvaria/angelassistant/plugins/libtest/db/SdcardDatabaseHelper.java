/*
 * Keeps one SQLite database file open at a time, reusing it while the same path is asked for and
 * closing it when another path is opened. Opening a file makes sure the tm-detail table has both
 * marker columns. execSql, query, update and the sign updaters all work on that shared connection;
 * when none is open they log DBConfig.dbException and return null or 0 instead of throwing.
 * getSdcardDatabase must therefore succeed before any of them. The remaining static helpers turn
 * question-type names and answer strings into numeric codes.
 */
package com.elvaria.angelassistant.plugins.libtest.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.elvaria.angelassistant.utils.LogUtil;

import java.io.File;

/**
 * @Description 读取Sdcard内的数据库
 */
public class SdcardDatabaseHelper {

	private static final String TAG = "SdcardDatabaseHelper";
	/**
	 * Set only after a file opens successfully, and cleared when opening fails, so null means
	 * there is no usable path.
	 */
	private static String currentDBPath = null; // 数据库地址
	private static SQLiteDatabase currentDBInstance = null; // 当前数据库
	
	/**
	 * Only drops the references; it does not call close, so the database object left behind is not
	 * closed here.
	 */
	public static void reset(){
		currentDBInstance = null;
		currentDBPath = null;
	}
	
	/**
	 * A null or empty path returns null and leaves the current connection untouched; a missing
	 * file also returns null.
	 */
	public static SQLiteDatabase getSdcardDatabase(String path){
		SQLiteDatabase sdcardDatabase;
		if(TextUtils.isEmpty(path)){
			sdcardDatabase = null;
		}else{
			// Reached after a failed open, which clears the path but can leave an old instance, so
			// that instance is closed before opening again.
			if(currentDBPath == null){
				if(currentDBInstance != null){
					currentDBInstance.close();
				}
				sdcardDatabase = getCurrentDBInstance(path);
			}else{
				if(TextUtils.isEmpty(currentDBPath) || ! currentDBPath.equals(path)){
					if(currentDBInstance != null){
						currentDBInstance.close();
					}
					sdcardDatabase = getCurrentDBInstance(path);
				}else{
					// Same path as last time: return the cached connection without reopening or
					// rechecking the columns.
					sdcardDatabase = currentDBInstance;
				}
			}
		}
		return sdcardDatabase;
	}
	
	private static SQLiteDatabase getCurrentDBInstance(String path){
		// This local shadows the static field of the same name, which is why the static is written
		// with the class name below.
		SQLiteDatabase currentDBInstance = null;
		try{
			File dbFile = new File(path);
			// Only existing files are opened, so although the call is openOrCreateDatabase no new
			// file is ever created here.
			if (dbFile.exists()) {
				SdcardDatabaseHelper.currentDBInstance = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
				SdcardDatabaseHelper.currentDBPath = path;
				// Must run after currentDBPath is set, because onInitializedTable checks that
				// field before doing any work.
				onInitializedTable();
				currentDBInstance = SdcardDatabaseHelper.currentDBInstance;
			}
		}catch(Exception e){
			LogUtil.e(e.getMessage());
			// Any exception thrown while opening or adding columns ends up here, so the caller
			// gets null and the next request reopens the file.
			currentDBPath = null;
		}
		return currentDBInstance;
	}
	

	/**
	 * 缺少错题/收藏标记列时添加该列并设置默认值
	 */
	private static void onInitializedTable(){
		if (currentDBPath == null){
			LogUtil.i(TAG, DBConfig.dbException);
		} else {			
			// Fetches the whole table only to read its column names; no row is read.
			Cursor query = query(DBConfig.tnTmDetail, null, null, null);
			int columnIndex = query.getColumnIndex(DBConfig.fieldErrorTgrget);
			// getColumnIndex returns -1 for a missing column; the column is added and then the
			// reset statement runs.
			if (columnIndex == -1){
				execSql(DBConfig.sqlAddErrorTagField);
				execSql(DBConfig.sqlSetErrorDefValue);
			}
			columnIndex = query.getColumnIndex(DBConfig.fieldCollectTgrget);
			if (columnIndex == -1){
				execSql(DBConfig.sqlAddCollectTagField);
				execSql(DBConfig.sqlSetCollectDefValue);
			}
			query.close();
		}
	}
	
	public static void execSql(String sql){
		LogUtil.i(TAG, "query");
		// Errors from the SQL are logged and swallowed, so the caller cannot tell whether the
		// statement ran.
		if (currentDBInstance == null){
			LogUtil.i(TAG, DBConfig.dbException);
		} else {
			try{
				currentDBInstance.execSQL(sql);
			}catch(Exception e){
				LogUtil.e(e.getLocalizedMessage());
			}
		}
	}
	
	
	/**
	 * 查询数据
	 * @param dbOperate
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public static Cursor rawQuery(SQLiteDatabase dbOperate, String sql, String[] selectionArgs) {
		LogUtil.i(TAG, "query");
		Cursor retCursor = null;
		if (dbOperate == null){
			LogUtil.i(TAG, DBConfig.dbException);
		} else {
			// Runs on the database passed in, not the shared one, and has no catch, so SQL errors
			// reach the caller; the caller must close the returned cursor.
			retCursor = dbOperate.rawQuery(sql,selectionArgs);
		}
		return retCursor;
	}
	
	/**
	 * 查询数据
	 * @param tableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public static Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs) {
		LogUtil.i(TAG, "query");
		Cursor retCursor = null;
		if (currentDBInstance == null){
			LogUtil.i(TAG, DBConfig.dbException);
		} else {
			try{
				// No grouping, having or ordering is applied; on error it logs and returns null.
				retCursor = currentDBInstance.query(tableName, columns, selection, selectionArgs, null, null, null);
			}catch(Exception e){
				LogUtil.e(e.getLocalizedMessage());
			}
		}
		return retCursor;
	}
	
	
	/**
	 * 修改数据
	 * @param tableName
	 * @param values 属性和值
	 * @param whereClause 条件
	 * @param selectionArgs 条件值
	 */
	public static int update(String tableName, 
			ContentValues values,String whereClause,
			String[] selectionArgs){
		LogUtil.i(TAG, "update");
		int res = 0;
		if (currentDBInstance == null){
			LogUtil.i(TAG, DBConfig.dbException);
		} else {
			// Returns the number of rows changed; a SQLiteException propagates, and the sign
			// updaters below catch it.
			res = currentDBInstance.update(tableName, values, whereClause, selectionArgs);
		}
		return res;
	}
	
	/**
	 * 更新题目状态
	 * @param subjectId
	 */
	public static int updateCollectSign(Long subjectId, boolean isCollected){
		// Markers are stored as the text "yes" or "no", matching the column default; a null
		// subjectId changes nothing and returns 0.
		int res = 0;
		if(subjectId != null){
			ContentValues cv = new ContentValues();
			if(isCollected){
				cv.put(DBConfig.fieldCollectTgrget, "yes");
			}else{
				cv.put(DBConfig.fieldCollectTgrget, "no");
			}
			try {
				// The id is bound as a string, for example 42L becomes the argument "42" for
				// TM_ID=?.
				res = update(DBConfig.tnTmDetail,
						cv, "TM_ID=?", new String[] { String.valueOf(subjectId) });
			} catch (SQLiteException e) {
				LogUtil.e(e.getMessage());
			}
		}
		return res;
	}
	
	/**
	 * 更新题目状态
	 * @param subjectId
	 */
	public static int updateErrorSign(Long subjectId, boolean isError){
		int res = 0;
		// Same flow as updateCollectSign, but on the error marker column.
		if(subjectId != null){
			ContentValues cv = new ContentValues();
			if(isError){
				cv.put(DBConfig.fieldErrorTgrget, "yes");
			}else{
				cv.put(DBConfig.fieldErrorTgrget, "no");
			}
			try {
				res = update(DBConfig.tnTmDetail,
						cv, "TM_ID=?",
						new String[] { String.valueOf(subjectId) });
			} catch (SQLiteException e) {
				LogUtil.e(e.getMessage());
			}
		}
		return res;
	}
	
	/**
	 * 清除所有题目的标记
	 * @param isError true 清除错题标记，false 清除收藏标记
	 * @return
	 */
	public static int wipeSubjectSign( boolean isError){
		int res = 0;
		ContentValues cv = new ContentValues();
		if(isError){
			cv.put(DBConfig.fieldErrorTgrget, "no");
		}else{
			cv.put(DBConfig.fieldCollectTgrget, "no");
		}
		try {
			// A null where clause updates every row; the result is the total number of rows
			// changed.
			res = update(DBConfig.tnTmDetail,cv, null, null);
		} catch (SQLiteException e) {
			LogUtil.e(e.getMessage());
		}
		return res;
	}
	

	
	/**
	 * Only the first type is matched with contains, so a longer name that includes "单选题" still
	 * gives 0; the others need an exact match, unknown names give -1, and a null name throws.
	 * Example: "B题型" gives 5.
	 */
	public static int getSubjectType(String typeName) {
		int i = -1;
		if(typeName.contains("单选题")){
			i = 0;
		}else if (typeName.equals("多选题")) {
			i = 1;
		}else if (typeName.equals("填空题")) {
			i = 2;
		}else if (typeName.equals("问答题")) {
			i = 3;
		}else if (typeName.equals("判断题")) {
			i = 4;
		}else if (typeName.equals("B型题") || typeName.equals("C型题") 
				|| typeName.equals("B题型") || typeName.equals("C题型")) {
			i = 5;
		}
		return i;
	}
	public static String selectAnswer(String answer, String type) {
		if (answer != null ) {
			// For type "判断题", "1" becomes "A" and "0" becomes "B" before the case change; for
			// other types "1" stays "1".
			if (type.equals("判断题")) {
				if(answer.equals("1")){
					answer = "A";
				}else if(answer.equals("0")){
					answer = "B";
				}
			}
			// Only lowercase a through g are changed to uppercase, so "ac" becomes "AC" while "h"
			// is left as it is; a null answer is returned unchanged.
			if(answer.contains("a") ||
					answer.contains("b") ||
					answer.contains("c") ||
					answer.contains("d") ||
					answer.contains("e") ||
					answer.contains("f") ||
					answer.contains("g")){
				
				if (answer.contains("a")) {
					answer = answer.replace("a", "A");
				}
				if (answer.contains("b")) {
					answer = answer.replace("b", "B");
				}
				if (answer.contains("c")) {
					answer = answer.replace("c", "C");
				}
				if (answer.contains("d")) {
					answer = answer.replace("d", "D");
				}
				if (answer.contains("e")) {
					answer = answer.replace("e", "E");
				}
				if (answer.contains("f")) {
					answer = answer.replace("f", "F");
				}
				if (answer.contains("g")) {
					answer = answer.replace("g", "G");
				}
				
			}
			return answer;
		} else {
			return answer;
		}
	}

	public static int getTMType(String typeName) {
		// Every name other than "判断题" maps to 1; a null typeName throws.
		int i = 1;
		if (typeName.equals("判断题")) {
			i = 2;
		}
		return i;
	}
	
	public static int getSubjectAnswer(String answer) {
		int i = -1;

		String[] source = { "A", "B", "C", "D", "E", "F", "G" };
		// Returns the index of a single uppercase letter, so "C" gives 2, while "AC", "c" or null
		// give -1.
		for (int c = 0; c < source.length; c++) {
			if (source[c].equals(answer)) {
				return c;
			}
		}

		return i;

	}
}
