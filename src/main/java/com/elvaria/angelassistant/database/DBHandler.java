/*
 * Opens the SQLite database Test.db at version 1 with a single students table, which has an
 * autoincrement id and two required varchar(50) text columns. onCreate runs the create statement,
 * and onUpgrade drops the table and creates it again, losing its rows.
 */
package com.elvaria.angelassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper {
	/** 学生表*/
	public static final  String TABLE_STUDENTS ="students";

   //数据库版本
	private static final int VERSION = 1;
  //数据库名
	private static final String DATABASE_NAME = "Test.db";

	private static final String KEY_ID      = "id";
	private static final String KEY_NAME    = "name";
	private static final String KEY_GRADE   = "grede";
	
    public DBHandler(Context context) {
        // Passing null as the cursor factory uses SQLite's default cursors.
        super(context, DATABASE_NAME,null,VERSION);
    }
    
    //创建数据库时的表间语句
    private static final String SQL_CREATE_STUDENT_TABLE = "create table if not exists "+ TABLE_STUDENTS +" ("+ KEY_ID +" integer primary key autoincrement not null, "+ KEY_NAME +"  varchar(50) not null,"+ KEY_GRADE +" varchar(50) not null);";
	/**
	 * Public, so other code can reuse the drop statement.
	 */
	public static final String SQL_DEL_STUDENT_TABLE = "drop table if exists " + TABLE_STUDENTS;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_STUDENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs only when VERSION rises above the stored version. Dropping first lets onCreate
        // rebuild the table, and all existing student rows are lost.
        sqLiteDatabase.execSQL(SQL_DEL_STUDENT_TABLE);
        onCreate(sqLiteDatabase);
    }
}
