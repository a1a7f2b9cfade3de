/*
 * Counts the rows a query would return by wrapping it as SELECT COUNT(*) AS cntFrwkSvc FROM (sql).
 * The single result row is mapped onto a RowCount bean through one shared BeanHandler. The count
 * comes back as a string, and the connection is obtained per call and released in finally.
 */
package com.calvedor.framework.database.dao;

import com.calvedor.framework.database.dao.domain.RowCount;
import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.support.ResultSetHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanHandler;

/**
 * DAO范围查询, 查出查询范围内的行数数据
 *
 */
public class RowCountDAO extends IBaseDAOSupport {

    /**
     * 只能被当前静态成员使用, 且为私有成员变量, 该对象因为不需要进行基于连接的数据处理, 因此不需要在使用时进行连接的存取
     */
    private static final ResultSetHandler ROWCOUNT_RSH = new BeanHandler(RowCount.class);

    /**
     * 查询出给定查询范围内的行数数据
     *
     * @param sql 查询SQL
     * @return 给定查询范围内的行数数据
     */
    public String count(final String sql) {
        return count(null, sql);
    }

    /**
     * 查询出给定查询范围内的行数数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @return 给定查询范围内的行数数据
     */
    public String count(final String dsname, final String sql) {
        RowCount rowCount = null;
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                // The alias must match the RowCount property behind getCntFrwkSvc for BeanHandler
                // to fill it; for example, "SELECT id FROM t" becomes "SELECT COUNT(*) AS
                // cntFrwkSvc FROM (SELECT id FROM t)".
                final String exeSQL = new StringBuffer().append("SELECT COUNT(*) AS cntFrwkSvc").append(" FROM (")
                        .append(sql).append(")").toString();
                // This call passes no parameters.
                rowCount = (RowCount) QUERY_RUNNER.query(connHandler.getConnection(), exeSQL, ROWCOUNT_RSH);
            }
        } catch (Exception ex) {
            rowCount = null;
            throw new FrwkDataAccessException("执行RowCountDAO.count时出错", ex);
        } finally {
            releaseConnectionHandler(connHandler);
        }
        // rowCount is null here when the connection cannot work or when the handler yields no
        // bean, and the caller then gets null rather than "0".
        if (rowCount == null) {
            return null;
        }
        return rowCount.getCntFrwkSvc().toString();
    }

}
