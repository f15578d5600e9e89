/*
 * Base DAO whose methods only check preconditions and return placeholder results; subclasses get
 * these results unless they override them. getHelper lazily fetches and caches the singleton
 * DatabaseHelper for the current context. Most operations return a failure value (-1 or null) when
 * there is no helper, when an argument is null, or when DBHandleHelper.isExistCtxUser is false.
 * Otherwise they return 0, an empty list or a reflectively built blank instance. query(String,
 * Object) and delete(Integer) check only the helper.
 */
package com.elvaria.angelassistant.database;

import android.content.Context;

import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.database.DBHandleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：抽象Dao，实现特定DAO的基本操作（可插拔端点）
 */
public abstract class BaseOrmliteDao<T> implements DaoOperatable<T> {
	
	protected Context context = null;
	protected DatabaseHelper helper = null;
	
	public BaseOrmliteDao(Context context){
		this.context = context;
	}
	 
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DatabaseHelper getHelper() {
		if (this.helper == null) {
			// A null context returns null without caching anything, so a later setContext lets the
			// next call succeed. Once a helper is cached, setContext no longer changes it.
			if (this.getContext() == null) {
				return null;
			}
			this.helper = DatabaseHelper.getDatabaseHelper(this.getContext());
		}
		return this.helper;
	}

	@Override
	public int insert(T entity) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回-1（代表数据不能保存到本地缓存）
		if (this.getHelper() == null || entity == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return -1;
		}
		// 0 marks that the checks passed, distinct from -1; this method itself writes no row.
		return 0;
	}

	@Override
	public List<T> query(HashMap<String, Object> fieldValues) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回空（代表数据不存在本地缓存中）
		if (this.getHelper() == null || fieldValues == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return null;
		}
		return new ArrayList<T>();
	}

	@Override
	public List<T> query() {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回空（代表数据不存在本地缓存中）
		if (this.getHelper() == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return null;
		}

		return new ArrayList<T>();
	}

	@Override
	public T query(Object pkVal, Class<T> ct) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回空（代表数据不存在本地缓存中）
		if (this.getHelper() == null || pkVal == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return null;
		}
		T t = null;
		try {
			// newInstance needs an accessible no-arg constructor. If it fails, the error is logged
			// and null comes back, the same value as a failed precondition. On success the object
			// is blank, not loaded from the database.
			t = ct.newInstance();
		} catch (InstantiationException e) {
			LogUtil.e(e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtil.e(e.getMessage());
		}
		return t;
	}
	
	@Override
	public T query(Integer id, Class<T> ct) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回空（代表数据不存在本地缓存中）
		if (this.getHelper() == null || id == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return null;
		}
		T t = null;
		try {
			t = ct.newInstance();
		} catch (InstantiationException e) {
			LogUtil.e(e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtil.e(e.getMessage());
		}
		return t;
	}

	@Override
	public List<T> query(String fieldName, Object fieldValue) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件），直接返回空（代表数据不存在本地缓存中）
		if (this.getHelper() == null) {
			// Skips the login and null-argument checks that the other query overloads make.
			return null;
		}
		return new ArrayList<T>();
	}
	
	@Override
	public int delete() {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回-1（代表数据没有被删除）
		if (this.getHelper() == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return -1;
		}
		return 0;
	}
	
	@Override
	public int delete(Integer id) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件），直接返回-1（代表数据没有被删除）
		if (this.getHelper() == null) {
			// Like query(String, Object), this only checks the helper, not login or a null id.
			return -1;
		}
		return 0;
	}

	@Override
	public int update(T entity) {
		// 如果没有初始化数据库助手类、也没有设置上下文（代表不能访问本地数据库文件）或者当前未登录，直接返回-1（代表数据不能被更新）
		if (this.getHelper() == null || entity == null || !DBHandleHelper.isExistCtxUser(this.getContext())) {
			return -1;
		}
		return 0;
	}
}
