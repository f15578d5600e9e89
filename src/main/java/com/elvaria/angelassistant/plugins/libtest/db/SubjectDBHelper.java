/*
 * Exposes one shared ORMLite helper whose onCreate builds the LTSubjectEntity table. onUpgrade
 * drops that table and rebuilds it, so any version change loses all stored rows. cleanDatabase
 * empties the table but keeps it. SQL errors in all three are printed and not rethrown.
 */
package com.elvaria.angelassistant.plugins.libtest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper for the file personcenter2.db at schema version 1. DATABASE_NAME holds the database
 * file name.
 */
public class SubjectDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "personcenter2.db";

	private Dao<LTSubjectEntity, Integer> subjectDaos = null;

	public SubjectDBHelper(Context context) {
		// Raising the version number passed here is what makes onUpgrade run on devices that
		// already have the file.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(this.connectionSource, LTSubjectEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors when dropping, so a table that is already missing
			// does not stop the rebuild.
			TableUtils.dropTable(this.connectionSource, LTSubjectEntity.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空题目表中的数据
	 * @param connectionSource
	 */
	public void cleanDatabase(ConnectionSource connectionSource){
		try {
			TableUtils.clearTable(connectionSource, LTSubjectEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 单例实例
	 */
	private static SubjectDBHelper instance = null;

	/**
	 * The first caller's Context is kept for the life of the instance, and later contexts are
	 * ignored; locking both the method and DatabaseHelper.class makes sure only one instance is
	 * built.
	 */
	public synchronized static SubjectDBHelper getDatabaseHelper(Context context) {
		synchronized (DatabaseHelper.class) {
			if (instance == null)
				instance = new SubjectDBHelper(context);
		}
		return instance;
	}


}
