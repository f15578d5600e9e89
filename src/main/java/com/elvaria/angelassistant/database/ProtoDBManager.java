/*
 * Gives the app one shared object for raw SQL against the database that ProtoDBHelper owns.
 * insert, delete, update, query and execSql each get a writable database from getDatabase and pass
 * their arguments straight to the matching SQLiteDatabase call. If no database is returned, they
 * log and return 0, null or nothing instead of throwing. The importExecSql overloads run in a
 * chain from path to File to InputStream. The stream version reads text line by line and sends
 * each matching insert statement through execSql as its own statement, with no shared transaction.
 */
package com.elvaria.angelassistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elvaria.angelassistant.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProtoDBManager implements ProtoDBOperatable {

	private final static String TAG = "ProtoDBManager";
	/**
	 * Log text used by every CRUD method when no database is returned, and by the path overload of
	 * importExecSql for an empty path.
	 */
	private final static String dbException = "importExecSql SQLiteDatabase object don`t null!";

	/**
	 * The context is stored for the life of the singleton and passed to ProtoDBHelper.getDbHelper
	 * on each database access.
	 */
	private ProtoDBManager(Context context) {
		this.context = context;
	}

	private static volatile ProtoDBManager dbManager = null;
	private Context context = null;

	/**
	 * Returns null while no instance exists and the given context is null. A later call that
	 * passes a context then builds the instance.
	 */
	public static ProtoDBManager getDbManager(Context context) {
		if (dbManager == null) {
			synchronized (ProtoDBManager.class) {
				if (dbManager == null && context != null)
					dbManager = new ProtoDBManager(context);
			}
		}

		return dbManager;
	}

	public SQLiteDatabase getDatabase() {
		LogUtil.i(TAG, "openDatabase");
		SQLiteDatabase db = null;
		ProtoDBHelper dbHelper = ProtoDBHelper.getDbHelper(context);
		if (db == null || !db.isOpen()) {
			// The first open creates or opens the file, which is when onCreate or onUpgrade runs.
			// The call can throw if the file cannot be opened.
			db = dbHelper.getWritableDatabase();
		}
		return db;
	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		LogUtil.i(TAG, "insert");
		// Stays 0 only when no database is returned. Otherwise it holds SQLiteDatabase.insert's
		// result, which is the new row id, or -1 on failure.
		long resflag = 0;
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			resflag = db.insert(table, nullColumnHack, values);
		}

		return resflag;
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		LogUtil.i(TAG, "delete");
		int resflag = 0;
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			resflag = db.delete(table, whereClause, whereArgs);
		}

		return resflag;
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		LogUtil.i(TAG, "update");
		int rsflag = 0;
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			rsflag = db.update(table, values, whereClause, whereArgs);
		}

		return rsflag;
	}

	@Override
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		LogUtil.i(TAG, "query");
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			// The caller owns the returned cursor and must close it. The cursor is null when no
			// database was returned.
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}

		return cursor;
	}

	public Cursor query(String sql, String[] selectionArgs) {
		LogUtil.i(TAG, "query");
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			// Placeholders marked ? in sql are filled in order from selectionArgs.
			cursor = db.rawQuery(sql, selectionArgs);
		}

		return cursor;
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			// Meant for statements that return no rows; bindArgs fill the ? placeholders in order.
			db.execSQL(sql, bindArgs);
		}
	}

	@Override
	public void execSql(String sql) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			LogUtil.i(TAG, dbException);
		} else {
			db.execSQL(sql);
		}
	}

	public boolean importExecSql(String sqlPath) {
		boolean resflag = false;
		// A null or empty path returns false without touching the file system.
		if (TextUtils.isEmpty(sqlPath)) {
			LogUtil.i(TAG, dbException);
		} else {
			File file = new File(sqlPath);
			resflag = importExecSql(file);
		}

		return resflag;
	}

	public boolean importExecSql(File file) {
		boolean resflag = false;
		// A missing file returns false. Otherwise the stream is opened here and closed by the
		// InputStream overload when it closes the reader that wraps it.
		if (!file.exists()) {
			LogUtil.i(TAG, "importExecSql .sql File don`t exists!");
		} else
			try {
				FileInputStream fileInputStream = new FileInputStream(file);
				resflag = importExecSql(fileInputStream);
			} catch (FileNotFoundException e) {
				LogUtil.i(TAG, "importExecSql IOException: " + e.getMessage());
			}

		return resflag;
	}

	/**
	 * Returns true once the stream has been read to its end, not once every statement has
	 * succeeded. A failing statement raises an unchecked SQLException that escapes this method,
	 * and the statements before it stay applied. InputStreamReader decodes with the platform
	 * default charset.
	 */
	public boolean importExecSql(InputStream inputStream) {
		boolean resflag = false;
		if (inputStream == null) {
			LogUtil.i(TAG, "importExecSql InputStream don`t null !");
		} else {
			InputStreamReader isReader = null;
			BufferedReader bufferReader = null;
			try {
				String strLine = "";

				isReader = new InputStreamReader(inputStream);
				bufferReader = new BufferedReader(isReader);
				// 逐行执行以 insert 开头、以 ; 结尾的语句
				while ((strLine = bufferReader.readLine()) != null) {
					String strSql = "";
					strSql += strLine.trim();
					// Only lines that start with lowercase "insert" at column 0 and end with ";"
					// after trimming are run. Each statement must fit on one line, and its trailing
					// ";" is removed before execution.
					if (strLine.startsWith("insert") && strLine.trim().endsWith(";")) {
						// Example: the line "insert into t values(1);  " trims to "insert into t
						// values(1);", and dropping the last character gives "insert into t
						// values(1)".
						strSql = strSql.substring(0, strSql.length() - 1);
						execSql(strSql);
					}
				}

				resflag = true;
			} catch (IOException e) {
				LogUtil.i(TAG, "importExecSql IOException: " + e.getMessage());
			} finally {
				try {
					// This close also closes the wrapped input stream that the File overload
					// opened.
					if (isReader != null)
						isReader.close();
					if (bufferReader != null)
						bufferReader.close();
				} catch (IOException e2) {
					LogUtil.i(TAG, "importExecSql IOException: " + e2.getMessage());
				}
			}
		}

		return resflag;
	}
}
