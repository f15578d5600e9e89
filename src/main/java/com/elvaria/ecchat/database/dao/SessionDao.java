/*
 * Persists LiteSession rows for the signed-in VoIP account through the helper's session DAO.
 * Writes stamp userId, map-based reads add a userId filter, and each override defers to the
 * base-class method first. sessionId acts as the natural key: update(LiteSession) finds rows by
 * it, keeps the first, deletes any duplicates and updates, or inserts when none exist.
 * getUnreadSessionCount totals the unread counters over the account's sessions. None of these
 * methods is synchronized.
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.LiteSession;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class SessionDao extends BaseOrmliteDao<LiteSession>{

	public SessionDao(Context  context) {
		super(context);
	}
	
	/**
	 * Returns rows created or -1. userId must be set before create so that account-filtered reads
	 * find the row.
	 */
	@Override
	public int insert(LiteSession entity) {
		if(super.insert(entity) != 0){
			return -1;
		}
		entity.setUserId(Constants.userentity.getVoipAccount());
		try {
			return helper.getSessionDao().create(entity);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return -1;
	}


	/**
	 * Changes the caller's map by adding userId to it.
	 */
	@Override
	public List<LiteSession> query(HashMap<String, Object> fieldValues) {
		if(super.query(fieldValues) == null){
			return null;
		}
		try {
			fieldValues.put("userId", Constants.userentity.getVoipAccount());
			return helper.getSessionDao().queryForFieldValues(fieldValues);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return null;
	}


	@Override
	public List<LiteSession> query() {
		if(super.query() == null){
			return null;
		}
		try {
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("userId", Constants.userentity.getVoipAccount());
			return query(fieldValues);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return null;
	}

	/**
	 * Treats value as a sessionId and returns the first match for the current account.
	 */
	@Override
	public LiteSession query(Object value, Class<LiteSession> ct) {

		if(super.query(value,ct) == null){
			return null;
		}

		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("sessionId", value);
		List<LiteSession> lsTemps = query(fieldValues);
		if(lsTemps != null && lsTemps.size() > 0){
			return lsTemps.get(0);
		}

		return null;
	}

	/**
	 * Matches only the given column through queryForEq, with no userId filter, so sessions of
	 * other accounts can appear.
	 */
	@Override
	public List<LiteSession> query(String key, Object value) {
		
		if(super.query(key, value) == null){
			return null;
		}
		
		try {
			return helper.getSessionDao().queryForEq(key, value);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		
		return null;
	}

	/**
	 * Looks up by primary key without the account filter.
	 */
	@Override
	public LiteSession query(Integer _id, Class<LiteSession> ct) {
		if(super.query(_id, ct) == null){
			return null;
		}

		try {
			return helper.getSessionDao().queryForId(_id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}

		return null;
	}

	@Override
	public int delete(Integer _id) {
		
		if(super.delete(_id) != 0){
			return -1;
		}
		
		try {
			return helper.getSessionDao().deleteById(_id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		
		return -1;
	}
	
	
	/**
	 * Upserts on sessionId alone. The first match supplies the _id and later duplicates are
	 * deleted. With no match the entity is inserted.
	 */
	@Override
	public int update(LiteSession entity) {
		
		if(super.update(entity) != 0){
			return -1;
		}
		
		try {
			int ret = -1;
			entity.setUserId(Constants.userentity.getVoipAccount());
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("sessionId", entity.getSessionId());
			List<LiteSession> lsTemps = query(fieldValues);
			if(lsTemps != null && lsTemps.size() > 0){
				LiteSession temp = lsTemps.get(0);
				if(temp != null){
					entity.set_id(temp.get_id());
					if(lsTemps != null && lsTemps.size() > 0){
						int lsTempsSize = lsTemps.size();
						// Index 0 stays because its _id now belongs to the entity.
						for(int index = 1;index < lsTempsSize;index++){
							delete(lsTemps.get(index).get_id());
						}
					}

					ret = helper.getSessionDao().update(entity);
				}else{
					ret = insert(entity);
				}
			}else{
				ret = insert(entity);
			}
			return ret;
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return -1;
	}
	
	/**
	 * Returns 0 even if some of the single deletes fail.
	 */
	@Override
	public int delete() {
		
		if(super.delete() != 0){
			return -1;
		}
		
		List<LiteSession> lsTemps = query();
		if(lsTemps != null && lsTemps.size() > 0){
			for (LiteSession entity : lsTemps) {
				delete(entity.get_id());
			}
		}

		return 0;
	}

	/**
	 * Deletes only the first session that matches the id and returns deleteById's count. Returns
	 * -1 when the id is empty or no row exists.
	 */
	public int delete(String sessionid){
		if(!TextUtils.isEmpty(sessionid)){
			LiteSession session = query(sessionid);
			if(session != null&& session.get_id() != null){
				return delete(session.get_id());
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first session with this id for the current account, or null for an empty id or
	 * no match.
	 */
	public LiteSession query(String sessionid){
		
		if(!TextUtils.isEmpty(sessionid)){
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("sessionId", sessionid);
			List<LiteSession> lsSessions = query(fieldValues);
			if(lsSessions != null && lsSessions.size() > 0){
				return lsSessions.get(0);
			}
		}
		
		
		return null;
	}
	
	/**
	 * Sums getUnreadCount over the account's sessions and skips null entries. With three sessions
	 * holding 2, 0 and 5 unread, it returns 7. Returns 0 when the query yields null or an empty
	 * list.
	 */
	public int getUnreadSessionCount() {
		int msgCount = 0;
		List<LiteSession> lsEntities = query();
		if (lsEntities != null && lsEntities.size() > 0) {
			for (LiteSession item : lsEntities) {
				if (item != null) {
					msgCount += item.getUnreadCount();
				}
			}
		} else {
			return 0;
		}
		return msgCount;
	}
}
