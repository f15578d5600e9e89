/*
 * Stores and reads PersonRoleBean records through the role DAO returned by
 * DatabaseHelper.getDatabaseHelper(context).getRoleDaos(). Each method that reaches that DAO turns
 * a SQLException into a return of 0 or null. update merges duplicates by roleId. Among the rows
 * with the same roleId, the first match is kept and updated with the entity's data, and the other
 * matches are deleted one by one. When no row matches, the entity is inserted instead.
 */
package com.elvaria.angelassistant.database.dao;

import android.content.Context;

import com.elvaria.angelassistant.bean.PersonRoleBean;
import com.elvaria.angelassistant.database.DaoOperatable;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.utils.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class LTRoleDao implements DaoOperatable<PersonRoleBean> {
	private Context context = null;

	public LTRoleDao(Context context) {
		this.context = context;
	}

	@Override
	public int insert(PersonRoleBean entity) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		int insertid = 0;
		try {
			// A failed create prints its stack trace and leaves the result at 0.
			insertid = dbh.getRoleDaos().create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return insertid;
	}

	@Override
	public List<PersonRoleBean> query(HashMap<String, Object> objKeyValue) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		List<PersonRoleBean> lsResult = null;
		try {
			// The query returns null on error, which update treats the same as no match.
			lsResult = dbh.getRoleDaos().queryForFieldValues(objKeyValue);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return lsResult;
	}

	@Override
	public List<PersonRoleBean> query() {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		List<PersonRoleBean> lsResult = null;
		try {
			lsResult = dbh.getRoleDaos().queryForAll();
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return lsResult;
	}

	@Override
	public PersonRoleBean query(Integer id, Class<PersonRoleBean> ct) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		PersonRoleBean result = null;
		try {
			result = dbh.getRoleDaos().queryForId(id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return result;
	}

	@Override
	public PersonRoleBean query(Object value, Class<PersonRoleBean> ct) {
		return null;
	}

	@Override
	public List<PersonRoleBean> query(String fieldName, Object fieldvalue) {
		return null;
	}

	@Override
	public int delete(Integer id) {
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		int result = 0;
		try {
			// Also used by update to remove extra rows that share a roleId. It returns 0 when
			// deleteById throws.
			result = dbh.getRoleDaos().deleteById(id);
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
	public int update(PersonRoleBean entity) {
		int result = 0;
		DatabaseHelper dbh = DatabaseHelper.getDatabaseHelper(context);
		try {
			// 存在则更新，如果存在多个则第一个更新其他的删除
			HashMap<String, Object> objSearch = new HashMap<String, Object>();
			// Rows sharing the entity's roleId are treated as the same role.
			objSearch.put("roleId", entity.getRoleId());
			List<PersonRoleBean> lsRoles = query(objSearch);
			if (lsRoles != null && lsRoles.size() > 0) {
				PersonRoleBean ent = lsRoles.get(0);
				// The caller's entity gets the first match's _id. Example: matches with ids 2 and
				// 5 give the entity _id 2, and row 5 is deleted.
				entity.set_id(ent.get_id());
				for (int i = 1; i < lsRoles.size(); i++) {
					// The duplicates are deleted before the update runs. If a delete fails, it
					// only logs, and the update still goes ahead.
					this.delete(lsRoles.get(i).get_id());
				}
				result = dbh.getRoleDaos().update(entity);
			} else {
				// Reached when the lookup found nothing or failed, and returns insert's result.
				result = insert(entity);
			}

		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return result;
	}
}
