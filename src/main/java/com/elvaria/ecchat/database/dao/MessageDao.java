/*
 * Stores and reads chat messages as LiteMessage rows through the ORMLite DAO that the base class's
 * helper supplies, and ties each row to the signed-in VoIP account. Writes stamp userId from
 * Constants.userentity, and map-based reads go through query(HashMap), which adds the same userId
 * filter. Each override first calls the base-class method with the same signature and stops with
 * -1 or null when that call signals failure. update(LiteMessage) works as an upsert keyed by msgId
 * and sessionId, and queryPaging cuts fixed-size windows from a session's messages. Every public
 * method is synchronized on the instance, so nested calls reenter the same lock.
 */
package com.elvaria.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.BaseOrmliteDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.bean.LiteMessage;
import com.yuntongxun.ecsdk.ECMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class MessageDao extends BaseOrmliteDao<LiteMessage>{

	/**
	 * Largest number of rows one queryPaging window returns.
	 */
	private int pageCount = 15;	

	public MessageDao(Context  context) {
		super(context);
	}


	/**
	 * Returns ORMLite's count of rows created, or -1 when the base check fails or create throws.
	 * userId is set before create so the row matches later account-filtered reads.
	 */
	@Override
	public synchronized int insert(LiteMessage entity) {
		if(super.insert(entity) != 0){
			return -1;
		}
		entity.setUserId(Constants.userentity.getVoipAccount());
		try {
			return helper.getLiteECMessageDao().create(entity);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return -1;
	}

	/**
	 * Adds userId to the caller's map in place, so a map that is reused keeps that entry. Returns
	 * null when the base check rejects the call or the query throws.
	 */
	@Override
	public synchronized List<LiteMessage> query(HashMap<String, Object> fieldValues) {
		if(super.query(fieldValues) == null){
			return null;
		}
		try {
			fieldValues.put("userId", Constants.userentity.getVoipAccount());
			return helper.getLiteECMessageDao().queryForFieldValues(fieldValues );
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		return null;
	}


	@Override
	public synchronized List<LiteMessage> query() {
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
	 * Looks up by msgId, not by primary key. When several rows share that msgId, the first row
	 * returned wins.
	 */
	@Override
	public synchronized  LiteMessage query(Object value, Class<LiteMessage> ct) {

		if(super.query(value,ct) == null){
			return null;
		}

		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("msgId", value);
		List<LiteMessage> lsTemps = query(fieldValues);
		if(lsTemps != null && lsTemps.size() > 0){
			return lsTemps.get(0);
		}

		return null;
	}
	
	/**
	 * Filters on the given column plus userId, and builds its own map so no caller map is changed.
	 */
	@Override
	public synchronized List<LiteMessage> query(String key, Object value) {
		
		if(super.query(key, value) == null){
			return null;
		}
		
		try {
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put(key, value);
			fieldValues.put("userId", Constants.userentity.getVoipAccount());
			return helper.getLiteECMessageDao().queryForFieldValues(fieldValues);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		
		return null;
	}
	

	/**
	 * Reads by primary key alone, without the userId filter that the map-based queries add. Both
	 * update(String, int...) overloads load their row through this method.
	 */
	@Override
	public synchronized LiteMessage query(Integer _id, Class<LiteMessage> ct) {
		if(super.query(_id, ct) == null){
			return null;
		}

		try {
			return helper.getLiteECMessageDao().queryForId(_id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}

		return null;
	}
	

	/**
	 * Returns a window of at most pageCount rows that ends total rows before the end of the list.
	 * Returns null when sessionId is empty, total is negative, nothing matches or total exceeds
	 * the row count. For 40 rows and total 10, end is 30 and start is 15, giving rows 15 to 29.
	 * For 20 rows, end is 10, which is below 15, so start stays 0 and rows 0 to 9 come back. When
	 * total equals the size, the window is empty.
	 */
	public synchronized List<LiteMessage> queryPaging(int total,String sessionId){
		if (!(TextUtils.isEmpty(sessionId) || total < 0)) {
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("sessionId", sessionId);
			try {
				List<LiteMessage> lsEntitys = query(fieldValues);
				if(lsEntitys != null && lsEntitys.size() > 0){
					int lsSize = lsEntitys.size();
					if(lsSize >= total){
						int start = 0;
						int end = 0;
						end = lsSize - total;
						if(end >= pageCount){
							start = end - pageCount;
						}
						return lsEntitys.subList(start, end);
					}
				}
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}

		}
		return null;
	}

	@Override
	public synchronized int delete(Integer _id) {
		
		if(super.delete(_id) != 0){
			return -1;
		}
		
		try {
			return helper.getLiteECMessageDao().deleteById(_id);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		
		return -1;
	}
	
	
	/**
	 * Upserts on msgId plus sessionId within the current account. The first match lends its _id so
	 * the write replaces that row, and any later duplicates are deleted first. With no match the
	 * entity is inserted, and insert's result is returned.
	 */
	@Override
	public synchronized int update(LiteMessage entity) {
		
		if(super.update(entity) != 0){
			return -1;
		}
		
		try {
			int ret = -1;
			entity.setUserId(Constants.userentity.getVoipAccount());
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("msgId", entity.getMsgId());
			fieldValues.put("sessionId", entity.getSessionId());
			List<LiteMessage> lsTemps = query(fieldValues);
			if(lsTemps != null && lsTemps.size() > 0){
				LiteMessage temp = lsTemps.get(0);
				if(temp != null){
					entity.set_id(temp.get_id());
					if(lsTemps != null && lsTemps.size() > 0){
						int lsTempsSize = lsTemps.size();
						// Starts at 1 to keep the row whose _id the entity has just taken.
						for(int index = 1;index < lsTempsSize;index++){
							delete(lsTemps.get(index).get_id());
						}
					}

					ret = helper.getLiteECMessageDao().update(entity);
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
	 * Loads the row by primary key, then rewrites msgId and status. Returns rows updated, or -1
	 * when no row has that _id or anything throws.
	 */
	public synchronized int update(String msgId, int _id, ECMessage.MessageStatus status){

		int ret = -1;
		try {
			LiteMessage entity = query(_id, LiteMessage.class);
			if(entity != null){
				entity.setMsgId(msgId);
				entity.setMsgStatus(status);
				ret = helper.getLiteECMessageDao().update(entity);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Works like the status overload but changes only msgId.
	 */
	public synchronized int update(String msgId, int _id){

		int ret = -1;
		try {
			LiteMessage entity = query(_id, LiteMessage.class);
			if(entity != null){
				entity.setMsgId(msgId);
				ret = helper.getLiteECMessageDao().update(entity);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Deletes the account's rows one at a time by _id. Once the base check passes it returns 0,
	 * whatever each single delete reports.
	 */
	@Override
	public synchronized int delete() {
		
		if(super.delete() != 0){
			return -1;
		}
		
		List<LiteMessage> lsTemps = query();
		if(lsTemps != null && lsTemps.size() > 0){
			for (LiteMessage entity : lsTemps) {
				delete(entity.get_id());
			}
		}

		return 0;
	}

	/**
	 * Removes every row of the session for the current account and skips entries that have no _id.
	 */
	public synchronized int delete(String sessionId){
		if(!TextUtils.isEmpty(sessionId)){
			List<LiteMessage> lsList = query(sessionId);
			if(lsList != null && lsList.size() > 0){
				for (LiteMessage liteMessage : lsList) {
					if(liteMessage != null && liteMessage.get_id() != null){
						delete(liteMessage.get_id());
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns null for an empty id instead of querying with no session filter.
	 */
	public synchronized List<LiteMessage> query(String sessionId){
		if(TextUtils.isEmpty(sessionId)){
			return null;
		}
		
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("sessionId", sessionId);
		return query(fieldValues);
		
				
	}
	
}
