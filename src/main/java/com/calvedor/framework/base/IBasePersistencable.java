/*
 * Contract for objects mapped to a database table: the table name, the mapped column names, a
 * value per column, and a query logic operator plus one relation operator per column.
 */
package com.calvedor.framework.base;

import java.util.List;

/**
 * 基础可持久化对象接口
 * 
 */
public interface IBasePersistencable {
	/**
	 * 获取Persistencable对象对应的表名
	 * 
	 * @return Persistencable对象对应的表名
	 */
	public String getTableName();

	/**
	 * 获取Persistencable对象对应于tableName的所有字段名列表
	 * 
	 * @return Persistencable对象对应于tableName的所有字段名列表
	 */
	public List/* <String> */getColumnNames();

	public Object getColumnValue(String columnName);

	/* 查询用的逻辑运算符 */
	public String getLogicOperator();

	public void setLogicOperator(String relationOperator);

	/* columnName对应的关系运算符 */
	public String getColumnOperator(String columnName);

	public void setColumnOperator(String columnName, String relationOperator);
}
