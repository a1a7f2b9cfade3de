/*
 * Runs caller-written INSERT, UPDATE and DELETE SQL, singly or as JDBC batches, against a named
 * data source or the local one when the name is null. The convenience overloads funnel into
 * update(dsname, sql, params) or one of the two updateBatch forms. Each of those obtains a
 * handler, acts only if it can work, releases it in finally and rethrows failures wrapped in
 * FrwkDataAccessException. True means at least one affected row, or for a batch that every entry
 * reported a change.
 */
package com.calvedor.framework.database.dao;

import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.util.CommonUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <pre>
 * 数据增加/更新/删除SQL执行
 * </pre>
 * 
 */
public class UpdateDAO extends IBaseDAOSupport {

    public UpdateDAO() {
    }

    /**
     * 执行UPDATE,INSERT,DELETE语句(本地数据源)
     * 
     * @param sql
     *            查询SQL语句
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean update(String sql) {

        return update(null, sql, (Object[]) null);
    }

    /**
     * 执行UPDATE,INSERT,DELETE语句(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param sql
     *            查询SQL语句
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean update(String dsname, String sql) {

        // Java picks this overload for any call with two Strings, including update(sql,
        // stringParam); when the first argument is not a known data source name it is taken as the
        // SQL and the second as its single parameter.
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return update(null, dsname, new Object[] { sql });
        }
        return update(dsname, sql, (Object[]) null);
    }

    /**
     * 执行UPDATE,INSERT,DELETE语句(本地数据源)
     * 
     * @param sql
     *            查询SQL语句
     * @param param
     *            参数化查询条件
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean update(String sql, Object param) {

        return update(null, sql, new Object[] { param });
    }

    /**
     * 执行UPDATE,INSERT,DELETE语句(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param sql
     *            查询SQL语句
     * @param param
     *            参数化查询条件
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean update(String dsname, String sql, Object param) {

        return update(dsname, sql, new Object[] { param });
    }

    /**
     * 执行UPDATE,INSERT,DELETE语句(本地数据源)
     * 
     * @param sql
     *            查询SQL语句
     * @param params
     *            参数化查询条件
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean update(String sql, Object[] params) {

        return update(null, sql, params);
    }

    /**
     * 执行UPDATE,INSERT,DELETE语句(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param sql
     *            查询SQL语句
     * @param params
     *            参数化查询条件
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean update(String dsname, String sql, Object[] params) {

        int updateRows = 0;
        ConnectionHandler connHandler = null;
        try {
                connHandler = getConnectionHandler(dsname);
		// A statement matching no rows returns 0 and so false, the same as a handler that cannot
		// work.
		if (connHandler.canWork()) {
			updateRows = QUERY_RUNNER.update(connHandler.getConnection(), sql, params);
		}
		} catch (Exception ex) {

			updateRows = 0;
			throw new FrwkDataAccessException("执行UpdateDAO.update时出错",ex);	
	
		} finally {
		releaseConnectionHandler(connHandler);
		}

        return (updateRows > 0);
    }

    /**
     * 批量执行SQL语句(本地数据源)
     * 
     * @param sqlArray
     *            SQL语句数组
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean updateBatch(String[] sqlArray) {

        return updateBatch(null, sqlArray);
    }

    /**
     * 批量执行SQL语句(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param sqlArray
     *            SQL语句数组
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean updateBatch(String dsname, String[] sqlArray) {

        if (sqlArray == null || sqlArray.length == 0){
            return false;}

        int[] numUpdates = null;
        ConnectionHandler connHandler = null;
        Statement stmt = null;
        try {
                connHandler = getConnectionHandler(dsname);
		if (connHandler.canWork()) {
			// Auto-commit is turned off so all statements are committed together by the single
			// commit after executeBatch.
			connHandler.getConnection().setAutoCommit(false);
			stmt = connHandler.getConnection().createStatement();
			for (int i = 0; i < sqlArray.length; i++) {
				stmt.addBatch(sqlArray[i]);
			}
			numUpdates = stmt.executeBatch();
			connHandler.getConnection().commit();
			}
		} catch (Exception ex) {
			 numUpdates = null;
			 throw new FrwkDataAccessException("执行UpdateDAO.updateBatch时出错",ex);	
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
					stmt = null;
				} catch (SQLException sqlex) {
				}
			}
			releaseConnectionHandler(connHandler);
		}
        // Null means the handler could not work; otherwise each count must be above zero or
        // SUCCESS_NO_INFO, so counts 1, 0, 2 give false even though the batch was already
        // committed.
        if (numUpdates == null) {
            return false;
        } else {
            if (numUpdates.length < sqlArray.length)
                return false;
            boolean result = true;
            for (int i = 0; i < numUpdates.length; i++) {
                if ((numUpdates[i] > 0) || (numUpdates[i] == Statement.SUCCESS_NO_INFO)) {
                } else {
                    result = false;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * 批量执行SQL语句(本地数据源)
     * 
     * @param sql
     *            SQL语句
     * @param paramsArrayList
     *            参数化查询条件对象ArrayList
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean updateBatch(String sql, List paramsArrayList) {

        return updateBatch(null, sql, paramsArrayList);
    }

    /**
     * 批量执行SQL语句(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param sql
     *            SQL语句
     * @param paramsArrayList
     *            参数化查询条件对象ArrayList
     * @return true--SQL执行成功,false--SQL执行失败
     */
    public boolean updateBatch(String dsname, String sql, List paramsArrayList) {

        if (CommonUtils.assertNullContainer(paramsArrayList) == true){
            return false;}

        int[] numUpdates = null;
        int batchCount = 0;
        ConnectionHandler connHandler = null;
        PreparedStatement prepStmt = null;
        try {
                connHandler = getConnectionHandler(dsname);
		if (connHandler.canWork()) {
			connHandler.getConnection().setAutoCommit(false);
			prepStmt = connHandler.getConnection().prepareStatement(sql);
			Object[] oArray;

			Object o;
			Iterator i = paramsArrayList.iterator();
			while (i.hasNext()) {
				oArray = (Object[]) i.next();
				// Null or empty parameter arrays are skipped and not counted; each other element
				// must be an Object[] whose entries bind to placeholders 1, 2 and so on.
				if (oArray != null && oArray.length > 0) {
					for (int j = 0; j < oArray.length; j++) {
						o = oArray[j];
						prepStmt.setObject(j + 1, o);
					}
					prepStmt.addBatch();
					batchCount++;
				}
			}
			// Every added row runs in one batch and is committed together, since auto-commit was
			// turned off above.
			numUpdates = prepStmt.executeBatch();
			connHandler.getConnection().commit();
		}
		} catch (Exception ex) {
				numUpdates = null;
				throw new FrwkDataAccessException("执行UpdateDAO.updateBatch时出错",ex);	
		} finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
					prepStmt = null;
				} catch (SQLException sqlex) {
				}
			}
		releaseConnectionHandler(connHandler);
		}
        if (numUpdates == null) {
            return false;
        } else {
            // batchCount, not the list size, is the number of results expected, since skipped
            // arrays never reached the batch; each count must again be positive or
            // SUCCESS_NO_INFO.
            if (numUpdates.length < batchCount)
                return false;
            boolean result = true;
            for (int i = 0; i < numUpdates.length; i++) {
                if ((numUpdates[i] > 0) || (numUpdates[i] == Statement.SUCCESS_NO_INFO))
                    continue;
                result = false;
                break;
            }
            return result;
        }
    }

}
