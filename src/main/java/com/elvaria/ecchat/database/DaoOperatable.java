/*
 * Generic CRUD contract implemented per entity by the ORMLite-backed DAOs in this package; those
 * implementations return -1 for a skipped or failed write, and their no-argument query and delete
 * cover the current user's rows.
 */
package com.elvaria.ecchat.database;

import java.util.HashMap;
import java.util.List;

/**
 * 定义所有的DAO操作接口，子类实现不同的数据库实现
 * 
 */
public interface DaoOperatable<T> {

    public int insert(T entity);

    /**
     * query all data
     */
    public List<T> query();

    /**
     * query data by condition
     */
    public T query(Object condition,Class<T> cls);

    public List<T> query(String field, Object value);
    
    public List<T> query(HashMap<String, Object> fieldValues); 

    public T query(Integer _id,Class<T> cls);

    public int delete(Integer _id);

    public int update(T entity);

    public int delete();
}
