/*
 * Stores and reads MenuBean records through the menu DAO returned by
 * DatabaseHelper.getDatabaseHelper(context).getMenuDaos(). Each method that reaches that DAO
 * catches SQLException and returns its default of 0 or null. update works as an upsert keyed on
 * functionId. It finds matching rows with the field-value query, keeps the first match, deletes
 * the other matches, and writes the entity over the kept id. If no row matches, it inserts the
 * entity instead.
 */
package com.elvaria.angelassistant.database.dao;

import android.content.Context;

import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.database.DaoOperatable;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.utils.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class LTMenuDao implements DaoOperatable<MenuBean> {
	private Context context = null;

	public LTMenuDao(Context context) {
		this.context = context;
	}

	@Override
	public int insert(MenuBean entity) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		int insertid = 0;
		try {
			// If create throws, the stack trace is printed and 0 is returned.
			insertid = dbh.getMenuDaos().create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return insertid;
	}

	@Override
	public List<MenuBean> query(HashMap<String, Object> objKeyValue) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		List<MenuBean> lsResult = null;
		try {
			// Returns null when the query throws, so a null result cannot be told apart from an
			// error by the caller.
			lsResult = dbh.getMenuDaos().queryForFieldValues(objKeyValue);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return lsResult;
	}

	@Override
	public List<MenuBean> query() {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		List<MenuBean> lsResult = null;
		try {
			lsResult = dbh.getMenuDaos().queryForAll();
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return lsResult;
	}

	@Override
	public MenuBean query(Integer id, Class<MenuBean> td) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		MenuBean result = null;
		try {
			result = dbh.getMenuDaos().queryForId(id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return result;
	}

	@Override
	public MenuBean query(Object value, Class<MenuBean> ct) {
		return null;
	}

	@Override
	public List<MenuBean> query(String fieldName, Object fieldvalue) {
		return null;
	}

	@Override
	public int delete(Integer id) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		int result = 0;
		try {

			result = dbh.getMenuDaos().deleteById(id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return result;
	}

	@Override
	public int delete() {
		return 0;
	}

	@Override
	public int update(MenuBean entity) {
		int result = 0;
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		try {
			// 存在则更新，如果存在多个则第一个更新其他的删除
			HashMap<String, Object> objSearch = new HashMap<String, Object>();
			// The upsert is keyed only on this column value.
			objSearch.put("functionId", entity.getFunctionId());
			List<MenuBean> lsMenus = query(objSearch);
			// A null list from a failed query falls through to insert, just like an empty list
			// does.
			if (lsMenus != null && lsMenus.size() > 0) {
				MenuBean ent = lsMenus.get(0);
				// Writes the kept row's id onto the caller's object, so the update targets that
				// row. Example: matches with ids 4, 7 and 9 give the entity _id 4, rows 7 and 9
				// are deleted, and row 4 is updated.
				entity.set_id(ent.get_id());
				for (int i = 1; i < lsMenus.size(); i++) {
					this.delete(lsMenus.get(i).get_id());
				}
				result = dbh.getMenuDaos().update(entity);
			} else {
				// The result here is the insert count, or 0 if the insert failed.
				result = insert(entity);
			}

		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return result;

	}
}
