package com.elvaria.angelassistant.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Angel 数据库操作接口
 * 
 */
public interface ProtoDBOperatable {

	/**
	 * 插入数据
	 *
	 * @param table 表名
	 * @param nullColumnHack 空数据
	 * @param values 需要存储的数据
	 * @return 成功则返回数据ID，失败则返回-1，
	 */
	public long insert(String table, String nullColumnHack, ContentValues values);
	
	/**
	 *删除数据
	 * 
	 * @param table 表名
	 * @param whereClause 删除数据条件
	 * @param whereArgs 删除数据参数，结合whereClause使用如whereClause="name=?,sex=?"
	 * @return 受影响的行数
	 */
	public int delete(String table, String whereClause, String[] whereArgs);
	
	/**
	 * 更新数据
	 *
	 * @param table 表名
	 * @param values 更新数据
	 * @param whereClause 更新数据条件
	 * @param whereArgs 更新条件参数
	 * @return 受影响的行数
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs);
	
	/**
	 * 查询数据
	 * 
	 * @param table 表名
	 * @param columns  参考SQL 语句
	 * @param selection SQL 语句
	 * @param selectionArgs SQL参数
	 * @param groupBy SQL 语句
	 * @param having SQL语句
	 * @param orderBy SQL语句
	 * @return 查询结果Cursor
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy);
	
	/**
	 * 读写数据库
	 *
	 * @param sql SQL语句
	 * @param bindArgs 待定参数
	 */
	public void execSql(String sql, Object[] bindArgs);

	/**
	 * 操作数据库
	 *
	 * @param sql 需要执行的 SQL语句
	 */
	public void execSql(String sql);
}
