/*
 * Opens the OrmLite-backed file witcuredoctor.db at version 1 and manages twelve entity tables
 * covering IM contacts, departments, messages, sessions, groups and notices, question-bank
 * packages, signs and subjects, menus and roles. getDatabaseHelper hands out one shared instance.
 * Each getter lazily creates a Dao for its entity through getDao and caches it in a field.
 * onCreate creates all twelve tables, onUpgrade drops and recreates them, and cleanDatabase
 * deletes their rows while keeping the schema. close releases the connection and resets all twelve
 * cached DAOs to null, so the next getter call fetches a fresh one.
 */
package com.elvaria.angelassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.bean.PersonRoleBean;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectSign;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.bean.LiteSession;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * 数据库名称
	 */
	private static final String TABLE_NAME = "witcuredoctor.db";
	/**
	 * The one shared instance, created on the first call to getDatabaseHelper and never reset
	 * here.
	 */
	private static DatabaseHelper instance = null;
	private Dao<LiteContacts, Integer> ecContactDaos = null;
	private Dao<LiteDepartment, Integer> departmentDaos = null;

	/** IM Message **/
	private Dao<LiteMessage, Integer> liteECMessageDaos = null;
	private Dao<LiteSession, Integer> conversationDao = null;
	private Dao<LiteGroup, Integer> groupDao = null;
	private Dao<LiteGroupMember, Integer> groupMemberDao = null;
	/** IM 群组通知 **/
	private Dao<DemoGroupNotice,Integer> groupNoticeDao = null;
	
	/**  题库测试  **/
	private Dao<LTSubjectPackage,Integer> packageDao = null;
	private Dao<LTSubjectSign,Integer> subjectSignDao = null;
	private Dao<LTSubjectEntity,Integer> subjectDaos = null;

	/** 菜单 **/
	private Dao<MenuBean,Integer> menuDaos = null;
	/** 角色 **/
	private Dao<PersonRoleBean,Integer> roleDaos = null;
	/**
	 * 获取数据库
	 * @param context
	 */
	private DatabaseHelper(Context context) {
		// Schema version 1; raising this number makes OrmLite call onUpgrade on devices that hold
		// the older file.
		super(context, TABLE_NAME, null, 1);
	}
	/**
	 * 单例 获取数据库
	 * @param context
	 * @return
	 */
	public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
		// Only the first caller's context builds the instance; contexts passed on later calls are
		// ignored.
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Tables are created in the listed order. A SQLException stops the remaining creates,
		// leaves earlier tables in place, and is only printed, so opening the database still
		// continues.
		try {
			// 创建表
			TableUtils.createTable(connectionSource, LiteContacts.class);
			TableUtils.createTable(connectionSource, LiteDepartment.class);
			TableUtils.createTable(connectionSource, LiteMessage.class);
			TableUtils.createTable(connectionSource, LiteSession.class);
			TableUtils.createTable(connectionSource, LiteGroup.class);
			TableUtils.createTable(connectionSource, LiteGroupMember.class);
			TableUtils.createTable(connectionSource, DemoGroupNotice.class);
			TableUtils.createTable(connectionSource, LTSubjectPackage.class);
			TableUtils.createTable(connectionSource, LTSubjectSign.class);
			TableUtils.createTable(connectionSource, LTSubjectEntity.class);
			TableUtils.createTable(connectionSource, MenuBean.class);
			TableUtils.createTable(connectionSource, PersonRoleBean.class);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument tells OrmLite to ignore drop errors, so a table that is missing
			// does not abort the rest.
			TableUtils.dropTable(connectionSource, LiteContacts.class,true);
			TableUtils.dropTable(connectionSource, LiteDepartment.class,true);
			TableUtils.dropTable(connectionSource, LiteMessage.class,true);
			TableUtils.dropTable(connectionSource, LiteSession.class,true);
			TableUtils.dropTable(connectionSource, LiteGroup.class,true);
			TableUtils.dropTable(connectionSource, LiteGroupMember.class,true);
			TableUtils.dropTable(connectionSource, DemoGroupNotice.class,true);
			TableUtils.dropTable(connectionSource, LTSubjectPackage.class,true);
			TableUtils.dropTable(connectionSource, LTSubjectSign.class,true);
			TableUtils.dropTable(connectionSource, LTSubjectEntity.class,true);
			TableUtils.dropTable(connectionSource, MenuBean.class,true);
			TableUtils.dropTable(connectionSource, PersonRoleBean.class,true);
			// Recreating right after the drops means every upgrade leaves all twelve tables empty.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 	清空所有表的数据
	 */
	public void cleanDatabase(ConnectionSource connectionSource) {
		// The caller supplies the connection source; clearTable deletes rows but keeps tables. An
		// exception on one table skips the tables after it.
		try {
			TableUtils.clearTable(connectionSource, LiteContacts.class);
			TableUtils.clearTable(connectionSource, LiteDepartment.class);
			TableUtils.clearTable(connectionSource, LiteMessage.class);
			TableUtils.clearTable(connectionSource, LiteSession.class);
			TableUtils.clearTable(connectionSource, LiteGroup.class);
			TableUtils.clearTable(connectionSource, LiteGroupMember.class);
			TableUtils.clearTable(connectionSource, DemoGroupNotice.class);
			TableUtils.clearTable(connectionSource, LTSubjectPackage.class);
			TableUtils.clearTable(connectionSource, LTSubjectSign.class);
			TableUtils.clearTable(connectionSource, LTSubjectEntity.class);
			TableUtils.clearTable(connectionSource, MenuBean.class);
			TableUtils.clearTable(connectionSource, PersonRoleBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call asks getDao and stores the result; later calls return the cached Dao until
	 * close resets it. The other getters follow the same pattern.
	 */
	public Dao<LiteContacts, Integer>  getContactDao() throws SQLException {
		if (ecContactDaos == null) {
			ecContactDaos = getDao(LiteContacts.class);
		}
		return ecContactDaos;
	}
	public Dao<LiteDepartment, Integer>  getDepartmentDao() throws SQLException {
		if (departmentDaos == null) {
			departmentDaos = getDao(LiteDepartment.class);
		}
		return departmentDaos;
	}
	public Dao<LiteMessage, Integer> getLiteECMessageDao() throws SQLException {
		if (liteECMessageDaos == null) {
			liteECMessageDaos = getDao(LiteMessage.class);
		}
		return liteECMessageDaos;
	}
	public Dao<LiteSession, Integer> getSessionDao() throws SQLException {
		if (conversationDao == null) {
			conversationDao = getDao(LiteSession.class);
		}
		return conversationDao;
	}
	public Dao<LiteGroup, Integer> getGroupDao() throws SQLException {
		if (groupDao == null) {
			groupDao = getDao(LiteGroup.class);
		}
		return groupDao;
	}
	public Dao<LiteGroupMember, Integer> getGroupMemberDao() throws SQLException {
		if (groupMemberDao == null) {
			groupMemberDao = getDao(LiteGroupMember.class);
		}
		return groupMemberDao;
	}
	/**
	 * The method is named getGroupNoticeberDao, and callers must use that spelling.
	 */
	public Dao<DemoGroupNotice, Integer> getGroupNoticeberDao() throws SQLException {
		if (groupNoticeDao == null) {
			groupNoticeDao = getDao(DemoGroupNotice.class);
		}
		return groupNoticeDao;
	}
	public Dao<LTSubjectPackage, Integer> getPackageDao() throws SQLException {
		if (packageDao == null) {
			packageDao = getDao(LTSubjectPackage.class);
		}
		return packageDao;
	}
	public Dao<LTSubjectSign, Integer> getSubjectSignDao() throws SQLException {
		if (subjectSignDao == null) {
			subjectSignDao = getDao(LTSubjectSign.class);
		}
		return subjectSignDao;
	}	
	public Dao<LTSubjectEntity, Integer> getSubjectDaos() throws SQLException {
		if (subjectDaos == null) {
			subjectDaos = getDao(LTSubjectEntity.class);
		}
		return subjectDaos;
	}
	public Dao<MenuBean, Integer> getMenuDaos() throws SQLException {
		if (menuDaos == null) {
			menuDaos = getDao(MenuBean.class);
		}
		return menuDaos;
	}
	public Dao<PersonRoleBean, Integer> getRoleDaos() throws SQLException {
		if (roleDaos == null) {
			roleDaos = getDao(PersonRoleBean.class);
		}
		return roleDaos;
	}

	@Override
	public void close() {
		// The connection is closed first and the cached DAOs are then cleared, so no getter keeps
		// returning a Dao tied to the closed connection.
		super.close();
		
		ecContactDaos = null;
		departmentDaos = null;
		liteECMessageDaos = null;
		conversationDao = null;
		groupDao = null;
		groupMemberDao = null;
		groupNoticeDao = null;
		packageDao = null;
		subjectSignDao = null;
		subjectDaos= null;
		menuDaos = null;
		roleDaos = null;
	}
}
