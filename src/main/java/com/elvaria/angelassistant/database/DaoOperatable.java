package com.elvaria.angelassistant.database;

import java.util.HashMap;
import java.util.List;

/**
 * 说明：实现Dao的基本操作
 */
public interface DaoOperatable<T> {
	/**
	 * 说明：增加对象
	 * @param t
	 * @return
	 */
	public int insert(T t);
	/**
	 * 说明：根据条件查询相关模型数据集合
	 * @param fieldValues 多个查询条件
	 * @return
	 */
	public List<T> query(HashMap<String,Object> fieldValues);
	/**
	 * 说明：查询所有的相关模型实体集合
	 * @return
	 */
	public List<T> query();
	/**
	 * 说明：根据主键值找到对应的实体对象
	 * @param pkVal 主键值
	 * @param ct 实体类型
	 * @return
	 */
	public T query(Object pkVal,Class<T> ct);
	
	/**
	 * A call with an Integer argument, or a null literal, resolves to this overload instead of
	 * query(Object, Class), because Integer is the more specific type.
	 */
	public T query(Integer id,Class<T> ct);
	/**
	 * 说明：根据字段和值判断集合
	 * @param fieldName 字段名
	 * @param fieldValue 字段值
	 * @return 集合模型数据
	 */
	public List<T> query(String fieldName,Object fieldValue);
	/**
	 * 说明：删除所有
	 * @return
	 */
	public int delete();
	/**
	 * 说明：根据主键值删除对应的对象
	 * @param id 主键值
	 * @return
	 */
	public int delete(Integer id);
	/**
	 * 说明：更新对象
	 * @param t
	 * @return
	 */
	public int update(T t);
}
