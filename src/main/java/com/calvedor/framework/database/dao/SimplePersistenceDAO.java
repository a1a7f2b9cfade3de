/*
 * Builds and runs INSERT, UPDATE, DELETE and SELECT statements from entity objects or column maps,
 * so callers get row-level CRUD without writing SQL. Column names come from the entity's column
 * list, and each value is sent as a bound ? parameter collected in the same order as its
 * placeholder. Filters come from the entity's non-null values, joined by its logic and column
 * operators, with LIKE operators turned into wildcard parameters by getLikeValue and the WHERE
 * clause seeded by getSqlWhereBeginning. Each public method takes a data source name (null meaning
 * local), acts only if the handler can work, releases it in finally and wraps failures in
 * FrwkDataAccessException.
 */
package com.calvedor.framework.database.dao;

import com.calvedor.framework.Constants;
import com.calvedor.framework.base.IBaseEntity;
import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.support.ResultSetHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanListHandler;
import com.calvedor.framework.util.CommonUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * <pre>
 * 简单的CRUD
 * </pre>
 * 
 */
public class SimplePersistenceDAO extends IBaseDAOSupport {

    /**
     * 构造函数
     */
    public SimplePersistenceDAO() {

    }

    /**
     * 保存属性对象(本地数据源)
     * 
     * @param entity
     *            属性对象
     * @return 保存是否成功
     */
    public boolean create(IBaseEntity entity) {

        return create(null, entity);
    }

    /**
     * 保存属性对象(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param entity
     *            属性对象
     * @return 保存是否成功
     */
    public boolean create(String dsname, IBaseEntity entity) {

        int nResult = 0;
        // Every listed column is inserted, null values included, which are passed to setObject as
        // null; for columns a and b on table t the SQL becomes INSERT INTO t ( a, b ) VALUES ( ?,
        // ? ) .
        Object[] columns = entity.getColumnNames().toArray();
        StringBuffer sqlsb = new StringBuffer(64);
        sqlsb.append("INSERT INTO ").append(entity.getTableName()).append(" ( ");

        for (int i = 0; i < columns.length; i++) {
            sqlsb.append(columns[i]);
            if (i != columns.length - 1) {
                sqlsb.append(", ");
            }
        }
        sqlsb.append(" ) VALUES ( ");
        for (int i = 0; i < columns.length; i++) {
            sqlsb.append("?");
            if (i != columns.length - 1) {
                sqlsb.append(", ");
            }
        }
        sqlsb.append(" ) ");
        String sql = sqlsb.toString();

        PreparedStatement prepstmt = null;
        ConnectionHandler connHandler = null;
        try {
                // When the handler cannot work nothing is executed, nResult stays 0 and the method
                // returns false.
                connHandler = getConnectionHandler(dsname);
                if (connHandler.canWork()) {
		prepstmt = connHandler.getConnection().prepareStatement(sql);
		for (int i = 0; i < columns.length; i++) {
			// JDBC parameters are 1-based, so column i binds to placeholder i + 1, in the order
			// the column names were written.
			prepstmt.setObject(i + 1, entity.getColumnValue((String) columns[i]));
		}
		nResult = prepstmt.executeUpdate();
		}
		} catch (Exception ex) {
	        nResult = 0;
		throw new FrwkDataAccessException("执行SimplePersistenceDAO.create时出错",ex);		
	    } finally {
		// The statement is closed before the handler is released, and a close failure is swallowed
		// so it cannot skip the release or replace the exception already in flight.
		if (prepstmt != null) {
		try {
			prepstmt.close();
			prepstmt = null;
		} catch (SQLException sqlex) {
	
		}
		}
		releaseConnectionHandler(connHandler);
	    }
    
        // True only when the driver reports at least one inserted row.
        return (nResult > 0);
    }

    /**
     * 保存属性对象(本地数据源)
     * 
     * @param tbname
     *            数据表名
     * @param rec
     *            属性对象Map,映射关系-----数据表字段名:数据类型
     * @return 保存是否成功
     */
    public boolean create(String tbname, Map rec) {

        return create(null, tbname, rec);
    }

    /**
     * 保存属性对象(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param tbname
     *            数据表名
     * @param rec
     *            属性对象Map,映射关系-----数据表字段名:数据类型
     * @return 保存成功
     */
    public boolean create(String dsname, String tbname, Map rec) {

        // An empty map returns false before any SQL is built or a connection taken; a null map
        // throws NullPointerException here.
        if (rec.isEmpty() == true) {
            return false;
        }

        int nResult = 0;
        // The key array fixes one order for both the column list and the bound values, so
        // rec.get(columns[i]) lines up with the i-th placeholder whatever the map's iteration
        // order.
        Object[] columns = rec.keySet().toArray();
        StringBuffer sqlsb = new StringBuffer(64);
        sqlsb.append("INSERT INTO ").append(tbname).append(" ( ");
        for (int i = 0; i < columns.length; i++) {
            sqlsb.append(columns[i]);
            if (i != columns.length - 1) {
                sqlsb.append(", ");
            }
        }
        sqlsb.append(" ) VALUES ( ");
        for (int i = 0; i < columns.length; i++) {
            sqlsb.append("?");
            if (i != columns.length - 1) {
                sqlsb.append(", ");
            }
        }
        sqlsb.append(" ) ");
        String sql = sqlsb.toString();

        PreparedStatement prepstmt = null;
        ConnectionHandler connHandler = null;
        try {
                connHandler = getConnectionHandler(dsname);
                if (connHandler.canWork()) {
		prepstmt = connHandler.getConnection().prepareStatement(sql);
		for (int i = 0; i < columns.length; i++) {
			prepstmt.setObject(i + 1, rec.get(columns[i]));
		}
		nResult = prepstmt.executeUpdate();
		}
		} catch (Exception ex) {
	        nResult = 0;
		throw new FrwkDataAccessException("执行SimplePersistenceDAO.create时出错",ex);	
		} finally {
			if (prepstmt != null) {
		try {
			prepstmt.close();
			prepstmt = null;
		} catch (SQLException sqlex) {
	
		}
		}
		releaseConnectionHandler(connHandler);
	    }
	    
        return (nResult > 0);
    }

    /**
     * 更新属性对象(本地数据源)
     * 
     * @param updateEntity
     *            待更新的属性对象
     * @param sqlWhereEntity
     *            数据筛选条件对象(WHERE部分)
     * @return 更新是否成功
     */
    public boolean update(IBaseEntity updateEntity, IBaseEntity sqlWhereEntity) {

        return update(null, updateEntity, sqlWhereEntity);
    }

    /**
     * 更新属性对象(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param updateEntity
     *            待更新的属性对象
     * @param sqlWhereEntity
     *            数据筛选条件对象(WHERE部分)
     * @return 更新是否成功
     */
    public boolean update(String dsname, IBaseEntity updateEntity, IBaseEntity sqlWhereEntity) {

        int nResult = 0;

        // SET parameters go into olist first and WHERE parameters after them, matching the order
        // of the placeholders in the final SQL.
        Object[] updateEntityColumns = updateEntity.getColumnNames().toArray();
        Object[] sqlWhereEntityColumns = sqlWhereEntity.getColumnNames().toArray();

        StringBuffer sqlsb = new StringBuffer(64);
        sqlsb.append("UPDATE ");

        StringBuffer sqlsbUpdate = new StringBuffer(64);
        StringBuffer sqlsbWhere = new StringBuffer(64);
        List olist = new ArrayList();
        for (int i = 0; i < updateEntityColumns.length; i++) {
            Object o = updateEntity.getColumnValue((String) updateEntityColumns[i]);
            // Null values are left out of SET, so this method cannot write NULL; for name = "x"
            // and age = null the list becomes name = ?, with one parameter.
            if (o != null) {
                sqlsbUpdate.append(updateEntityColumns[i]).append(" = ?").append(",");
                olist.add(o);
            }
        }
        String sqlUpdate = sqlsbUpdate.toString();
        // Covers the case where no non-null update value was found, returning false without
        // touching the database; the lastIndexOf cut below needs at least one trailing comma.
        if (CommonUtils.assertNullString(sqlUpdate) == true){
            return false;}
        // Drops the trailing comma, turning name = ?,age = ?, into name = ?,age = ?.
        sqlUpdate = sqlUpdate.substring(0, sqlUpdate.lastIndexOf(","));

        Object o;
        String logicOperator = sqlWhereEntity.getLogicOperator();
        // Each non-null filter value adds the logic operator, column, column operator and ?; a
        // LIKE operator adds LIKE ? with a wildcard value instead, and is skipped when the value
        // is not a String, so no placeholder lacks a parameter.
        for (int i = 0; i < sqlWhereEntityColumns.length; i++) {
            o = sqlWhereEntity.getColumnValue((String) sqlWhereEntityColumns[i]);
            if (o != null) {
                String columnOperator = sqlWhereEntity.getColumnOperator((String) sqlWhereEntityColumns[i]);

                boolean isLike = isLikeRelationOperator(columnOperator);
                if (isLike == true) {
                    if (o instanceof String) {
                        sqlsbWhere.append(logicOperator).append(sqlWhereEntityColumns[i]).append(" LIKE ? ");
                        olist.add(getLikeValue((String) o, columnOperator));
                    }
                } else {
                    sqlsbWhere.append(logicOperator).append(sqlWhereEntityColumns[i]).append(columnOperator).append("?");
                    olist.add(o);
                }
            }
        }
        // With no filter values only the seed remains, so under the AND operator every row is
        // updated and otherwise none.
        sqlsb.append(updateEntity.getTableName()).append(" SET ").append(sqlUpdate).append(getSqlWhereBeginning(logicOperator)).append(sqlsbWhere);
        String sql = sqlsb.toString();

        ConnectionHandler connHandler = null;
        try {
                connHandler = getConnectionHandler(dsname);
		// QUERY_RUNNER.update returns the affected row count; a handler that cannot work leaves
		// nResult at 0.
		if (connHandler.canWork()) 
			nResult = QUERY_RUNNER.update(connHandler.getConnection(), sql, olist.toArray());
			} catch (Exception ex) {
		        nResult = 0;
			throw new FrwkDataAccessException("执行SimplePersistenceDAO.update时出错",ex);	
			} finally {
			releaseConnectionHandler(connHandler);
			}	
        
        return (nResult > 0);
    }

    /**
     * 删除属性对象(本地数据源)
     * 
     * @param entity
     *            待删除的属性对象
     * @return 删除是否成功
     */
    public boolean remove(IBaseEntity entity) {

        return remove(null, entity);
    }

    /**
     * 删除属性对象(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param entity
     *            待删除的属性对象
     * @return 删除是否成功
     */
    public boolean remove(String dsname, IBaseEntity entity) {

        int nResult = 0;

        ConnectionHandler connHandler = null;
        try {
                // The connection is opened here and lent to the private overload, which builds and
                // runs the DELETE; its SQLException is wrapped below.
                connHandler = getConnectionHandler(dsname);
		if (connHandler.canWork()) 
				nResult = remove(dsname, connHandler,entity);
			} catch (Exception ex) {
			 nResult = 0;
			throw new FrwkDataAccessException("执行SimplePersistenceDAO.remove时出错",ex);	
			} finally {
			releaseConnectionHandler(connHandler);
			}
			
        return (nResult > 0);
    }

    /**
     * 删除属性对象列表(本地数据源)
     * 
     * @param entityList
     *            待删除的属性对象列表
     * @return 删除是否成功
     */
    public boolean removeAll(List entityList) {

        return removeAll(null, entityList);
    }

    /**
     * 删除属性对象列表(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param entityList
     *            待删除的属性对象列表
     * @return 删除是否成功
     */
    public boolean removeAll(String dsname, List entityList) {

        boolean result = true;

        if (CommonUtils.assertNotNullContainer(entityList) == false)
            return result;

        ConnectionHandler connHandler = null;
        try {
                connHandler = getConnectionHandler(dsname);
		// All deletes share one handler, opened once and released in finally; no commit is issued
		// here, so each DELETE follows the connection's own commit mode.
		if (connHandler.canWork()) {
			Iterator i = entityList.iterator();

			IBaseEntity entity;
			boolean removeOne;
			while (i.hasNext()) {
				entity = (IBaseEntity) i.next();

				// A delete affecting no rows makes the overall result false, but the loop still
				// processes the remaining entities; an exception stops the loop and is rethrown
				// wrapped.
				removeOne = (remove(dsname, connHandler,entity) > 0);
				if (removeOne == false)
					result = false;
			}
		}
		} catch (Exception ex) {
		  result = false;
		throw new FrwkDataAccessException("执行SimplePersistenceDAO.removeAll时出错",ex);	
		} finally {
		releaseConnectionHandler(connHandler);
		}

        return result;
    }

    /**
     * 删除属性对象
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param connHandler
     * 			  连接句柄  
     * @param entity
     *            待删除的属性对象
     * @return 删除影响的纪录数
     */
    private int remove(String dsname, ConnectionHandler connHandler, IBaseEntity entity) throws SQLException{

        StringBuffer sqlsb = new StringBuffer(64);
        sqlsb.append("DELETE FROM ");

        StringBuffer sqlsbEnd = new StringBuffer(64);
        List olist = new ArrayList();
        // Builds DELETE FROM table with the seeded WHERE from the entity's non-null values, using
        // the same LIKE handling as update; the caller owns the connection, so nothing is released
        // here and SQLException propagates.
        Object[] columns = entity.getColumnNames().toArray();
        String logicOperator = entity.getLogicOperator();
        for (int i = 0; i < columns.length; i++) {
            Object o = entity.getColumnValue((String) columns[i]);
            if (o != null) {
                String columnOperator = entity.getColumnOperator((String) columns[i]);

                boolean isLike = isLikeRelationOperator(columnOperator);
                if (isLike == true) {
                    if (o instanceof String) {
                        sqlsbEnd.append(logicOperator).append(columns[i]).append(" LIKE ? ");
                        olist.add(getLikeValue((String) o, columnOperator));
                    }
                } else {
                    sqlsbEnd.append(logicOperator).append(columns[i]).append(columnOperator).append("?");
                    olist.add(o);
                }
            }
        }
        // An entity with no non-null values under the AND operator produces a DELETE matching
        // every row of the table.
        sqlsb.append(entity.getTableName()).append(getSqlWhereBeginning(logicOperator)).append(sqlsbEnd);

        String sql = sqlsb.toString();
        return QUERY_RUNNER.update(connHandler.getConnection(), sql, olist.toArray());
    }

    /**
     * 查找属性对象列表(本地数据源)
     * 
     * @param entity
     *            数据筛选条件对象(WHERE部分)
     * @return 找到的属性对象列表(一个属性对象对应数据库中一条纪录)
     */
    public List find(IBaseEntity entity) {

        return find(null, entity);
    }

    /**
     * 查找属性对象列表(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param entity
     *            数据筛选条件对象(WHERE部分)
     * @return 找到的属性对象列表(一个属性对象对应数据库中一条纪录)
     */
    public List find(String dsname, IBaseEntity entity) {

        List result = null;

        // 需要查找出来的数据
        Object[] columns = entity.getColumnNames().toArray();

        StringBuffer sqlsb = new StringBuffer(64);
        sqlsb.append("SELECT ");

        StringBuffer sqlsbEnd = new StringBuffer(64);
        List olist = new ArrayList();
        String logicOperator = entity.getLogicOperator();
        // One pass writes every column into the select list, nulls included, and adds a condition
        // only for non-null values, so the entity serves as both column list and filter.
        for (int i = 0; i < columns.length; i++) {
            sqlsb.append(columns[i]);

            Object o = entity.getColumnValue((String) columns[i]);
            if (o != null) {
                String columnOperator = entity.getColumnOperator((String) columns[i]);

                boolean isLike = isLikeRelationOperator(columnOperator);
                if (isLike == true) {
                    if (o instanceof String) {
                        sqlsbEnd.append(logicOperator).append(columns[i]).append(" LIKE ? ");
                        olist.add(getLikeValue((String) o, columnOperator));
                    }
                } else {
                    sqlsbEnd.append(logicOperator).append(columns[i]).append(columnOperator).append("?");
                    olist.add(o);
                }
            }
            if (i != columns.length - 1) {
                sqlsb.append(", ");
            }
        }
        sqlsb.append(" FROM ").append(entity.getTableName()).append(getSqlWhereBeginning(logicOperator)).append(sqlsbEnd);

        String sql = sqlsb.toString();
        // 将ResultSet的所有行映射成一个Arraylist,每一行又映射成一个entity类对象.
        ResultSetHandler rsh = new BeanListHandler(entity.getClass());

        ConnectionHandler connHandler = null;
        try {
                connHandler = getConnectionHandler(dsname);
		if (connHandler.canWork()) {
			// The SQL goes through getOptimizedSQL with the database product name read from the
			// connection metadata before it runs.
			result = (List) QUERY_RUNNER.query(connHandler.getConnection(), getOptimizedSQL(connHandler.getConnection().getMetaData().getDatabaseProductName(), sql), olist.toArray(), rsh);
		} else {
			// A handler that cannot work yields an empty list rather than null.
			result = Collections.EMPTY_LIST;
		}
		} catch (Exception ex) {
			result = Collections.EMPTY_LIST;
			throw new FrwkDataAccessException("执行SimplePersistenceDAO.find时出错",ex);	
		} finally {
			releaseConnectionHandler(connHandler);
		}

        return result;
    }

    /**
     * 查找属性对象(本地数据源)
     * 
     * @param entity
     *            数据筛选条件对象(WHERE部分)
     * @return 找到的属性对象(第一条纪录)
     */
    public IBaseEntity findOne(IBaseEntity entity) {

        return findOne(null, entity);
    }

    /**
     * 查找属性对象(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param entity
     *            数据筛选条件对象(WHERE部分)
     * @return 找到的属性对象(第一条纪录)
     */
    public IBaseEntity findOne(String dsname, IBaseEntity entity) {

        IBaseEntity result = null;

        // 需要查找出来的数据
        Object[] columns = entity.getColumnNames().toArray();
        StringBuffer sqlsb = new StringBuffer(64);
        sqlsb.append("SELECT ");
        StringBuffer sqlsbEnd = new StringBuffer(64);
        List olist = new ArrayList();
        String logicOperator = entity.getLogicOperator();
        for (int i = 0; i < columns.length; i++) {
            sqlsb.append(columns[i]);

            Object o = entity.getColumnValue((String) columns[i]);
            if (o != null) {
                String columnOperator = entity.getColumnOperator((String) columns[i]);

                boolean isLike = isLikeRelationOperator(columnOperator);
                if (isLike == true) {
                    if (o instanceof String) {
                        sqlsbEnd.append(logicOperator).append(columns[i]).append(" LIKE ? ");
                        olist.add(getLikeValue((String) o, columnOperator));
                    }
                } else {
                    sqlsbEnd.append(logicOperator).append(columns[i]).append(columnOperator).append("?");
                    olist.add(o);
                }
            }
            if (i != columns.length - 1) {
                sqlsb.append(", ");
            }
        }
        sqlsb.append(" FROM ").append(entity.getTableName()).append(getSqlWhereBeginning(logicOperator)).append(sqlsbEnd);
        String sql = sqlsb.toString();

        // 将ResultSet的第一行映射成一个entity类对象
        ResultSetHandler rsh = new BeanHandler(entity.getClass());

        ConnectionHandler connHandler = null;
        try {
                connHandler = getConnectionHandler(dsname);
		// Unlike find, the SQL runs as built without getOptimizedSQL and BeanHandler maps only the
		// first row; result stays null when the handler cannot work.
		if (connHandler.canWork()) 
			result = (IBaseEntity) QUERY_RUNNER.query(connHandler.getConnection(), sql, olist.toArray(), rsh);
		} catch (Exception ex) {
			result = null;
			throw new FrwkDataAccessException("执行SimplePersistenceDAO.findOne时出错",ex);	

			} finally {
				releaseConnectionHandler(connHandler);
			}	
        
        return result;
    }

    /**
     * 查找属性对象是否存在(本地数据源)
     * 
     * @param entity
     *            数据筛选条件对象(WHERE部分)
     * @return 查找是否成功
     */
    public boolean exist(IBaseEntity entity) {

        return exist(null, entity);
    }

    /**
     * 查找属性对象是否存在(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param entity
     *            数据筛选条件对象(WHERE部分)
     * @return 查找是否成功
     */
    public boolean exist(String dsname, IBaseEntity entity) {

        boolean result = false;

        // Runs a full find, fetching and mapping every matching row, then clears the list since
        // only the yes/no answer is returned.
        List list = find(dsname, entity);
        result = CommonUtils.assertNotNullContainer(list);
        
        list.clear();
        list = null;

        return result;
    }

    /**
     * Calls equals on the three LIKE constants, so a null operator simply gives false.
     */
    private boolean isLikeRelationOperator(String relationOperator) {

        return (Constants.RELATION_LIKE_ALL.equals(relationOperator) || Constants.RELATION_LIKE_LEFT.equals(relationOperator) || Constants.RELATION_LIKE_RIGHT.equals(relationOperator));
    }

    /**
     * Expects an operator split by @ with a quote before it and another after it: the prefix is
     * the text after the first quote in the part before @, the suffix the text up to the last
     * quote in the part after. For an operator written as LIKE '%@%' and value abc this gives %
     * and %, binding %abc%.
     */
    private String getLikeValue(String columnValue, String relationOperator) {

        String[] sqltemp = CommonUtils.splitString(relationOperator, "@");

        // 取出LIKE模式中引号内的通配符部分,与字段值拼成绑定参数
        String prefix = sqltemp[0].substring(sqltemp[0].indexOf('\'') + 1);
        String suffix = sqltemp[1].substring(0, sqltemp[1].lastIndexOf('\''));
        return new StringBuffer().append(prefix).append(columnValue).append(suffix).toString();
    }

    /**
     * The seed lets every condition start with the logic operator: true under AND, leaving the
     * result to the conditions, false for any other operator, so with no conditions nothing
     * matches.
     */
    private String getSqlWhereBeginning(String logicOperator) {

        return (Constants.LOGIC_AND.equals(logicOperator) ? " WHERE 1=1 " : " WHERE 1<>1 ");
    }

}
