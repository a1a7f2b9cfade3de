package com.calvedor.framework.database.dao;

import com.calvedor.framework.base.IBaseVO;
import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.support.ResultSetHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanListHandler;
import com.calvedor.framework.database.jdbc.support.handlers.MapHandler;
import com.calvedor.framework.database.jdbc.support.handlers.MapListHandler;
import com.calvedor.framework.util.CommonUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO查询访问数据库
 *
 */
public class QueryDAO extends IBaseDAOSupport {

    /**
     * 执行无参数单表单主键查询
     *
     * @param sql     查询SQL
     * @param voClass VO类
     * @return 查询结果
     */
    public List query(final String sql, final Class voClass) {
        // A null dsname selects the default data source.
        return query(null, sql, (Object[]) null, voClass);
    }

    /**
     * 执行无参数单表单主键查询
     *
     * @param dsname  数据源名
     * @param sql     查询SQL
     * @param voClass VO类
     * @return 查询结果
     */
    public List query(final String dsname, final String sql, final Class voClass) {
        // With two strings, an unconfigured first string is the SQL, and the second string becomes
        // its single parameter.
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return query(null, dsname, new Object[]{sql}, voClass);
        }
        return query(dsname, sql, (Object[]) null, voClass);
    }

    /**
     * 执行带参数单表单主键查询
     *
     * @param sql     查询SQL
     * @param param   查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public List query(final String sql, final Object param, final Class voClass) {
        // A single parameter is wrapped in a one-element array, so a null param binds one null
        // value.
        return query(null, sql, new Object[]{param}, voClass);
    }

    /**
     * 执行带参数单表单主键查询
     *
     * @param dsname  数据源名
     * @param sql     查询SQL
     * @param param   查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public List query(final String dsname, final String sql, final Object param, final Class voClass) {
        return query(dsname, sql, new Object[]{param}, voClass);
    }

    /**
     * 执行带参数单表单主键查询
     *
     * @param sql     查询SQL
     * @param params  查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public List query(final String sql, final Object[] params, final Class voClass) {
        return query(null, sql, params, voClass);
    }

    /**
     * 执行带参数单表关键字范围内查询
     *
     * @param dsname  数据源名
     * @param sql     查询SQL
     * @param params  查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public List query(final String dsname, final String sql, final Object[] params, final Class voClass) {
        // Every path either returns a list or throws; null is never returned unless the runner
        // itself yields null.
        List list = null;
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                final ResultSetHandler rsh = new BeanListHandler(voClass);
                // The SQL passes through the dialect's getOptimizedSql for the connected database
                // before it runs.
                list = (List) QUERY_RUNNER.query(connHandler.getConnection(),
                        getOptimizedSQL(connHandler.getConnection().getMetaData().getDatabaseProductName(), sql), params,
                        rsh);
            } else {
                // An unusable connection gives Collections.EMPTY_LIST, which is immutable, so
                // callers must not add to the result.
                list = Collections.EMPTY_LIST;
            }
        } catch (Exception ex) {
            list = Collections.EMPTY_LIST;
            throw new FrwkDataAccessException("执行QueryDAO.query时出错", ex);
        } finally {
            // The connection is released on every path, including when the exception is thrown.
            releaseConnectionHandler(connHandler);
        }
        return list;
    }

    /**
     * 执行查询并将查询结果保存在Map List中返回, 每行以"column"加列序号为键
     *
     * @param sql 查询SQL
     * @return 查询结果
     */
    public List getResultSetAsList(final String sql) {
        return getResultSetAsList(null, sql);
    }

    /**
     * 执行查询并将查询结果保存在Map List中返回, 每行以"column"加列序号为键
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @return 查询结果
     */
    public List getResultSetAsList(final String dsname, final String sql) {
        // Null or empty SQL returns the immutable empty list without opening a connection.
        if (CommonUtils.assertNullString(sql)) {
            return Collections.EMPTY_LIST;
        }
        List list = null;
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                prepstmt = connHandler.getConnection().prepareStatement(
                        getOptimizedSQL(connHandler.getConnection().getMetaData().getDatabaseProductName(), sql));
                rs = prepstmt.executeQuery();
                // The column count is read once and used both as the loop bound and as each row
                // map's initial capacity.
                final int columnCount = rs.getMetaData().getColumnCount();
                list = new ArrayList();
                Map rowData = null;
                while (rs.next()) {
                    rowData = new HashMap(columnCount);
                    // JDBC columns are 1-based, so the keys run from column1 to columnN. For
                    // example, three columns give column1, column2 and column3.
                    for (int i = 1; i <= columnCount; i++) {
                        Object o = rs.getObject(i);
                        if (o == null) {
                            // SQL NULL is stored as an empty string, so callers cannot tell NULL
                            // apart from a real empty string.
                            o = "";
                        }
                        rowData.put(new StringBuffer().append("column").append(i).toString(), o);
                    }
                    list.add(rowData);
                }
            } else {
                list = Collections.EMPTY_LIST;
            }
        } catch (Exception ex) {
            list = Collections.EMPTY_LIST;
            throw new FrwkDataAccessException("执行QueryDAO.getResultSetAsList时出错", ex);
        } finally {
            // The result set is closed before its statement. Close failures are swallowed so that
            // the remaining cleanup and the connection release still run.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ignore) {
            }
            rs = null;
            try {
                if (prepstmt != null) {
                    prepstmt.close();
                }
            } catch (SQLException ignore) {
            }
            prepstmt = null;
            // The connection is released only after the result set and statement that use it are
            // closed.
            releaseConnectionHandler(connHandler);
        }
        return list;
    }

    /**
     * 执行无参数单表单主键查询
     *
     * @param sql     查询SQL
     * @param voClass VO类
     * @return 查询结果
     */
    public IBaseVO queryOne(final String sql, final Class voClass) {
        return queryOne(null, sql, (Object[]) null, voClass);
    }

    /**
     * 执行无参数单表单主键查询
     *
     * @param dsname  数据源名
     * @param sql     查询SQL
     * @param voClass VO类
     * @return 查询结果
     */
    public IBaseVO queryOne(final String dsname, final String sql, final Class voClass) {
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return queryOne(null, dsname, new Object[]{sql}, voClass);
        }
        return queryOne(dsname, sql, (Object[]) null, voClass);
    }

    /**
     * 执行带参数单表单主键查询
     *
     * @param sql     查询SQL
     * @param param   查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public IBaseVO queryOne(final String sql, final Object param, final Class voClass) {
        return queryOne(null, sql, new Object[]{param}, voClass);
    }

    /**
     * 执行带参数单表单主键查询
     *
     * @param dsname  数据源名
     * @param sql     查询SQL
     * @param param   查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public IBaseVO queryOne(final String dsname, final String sql, final Object param, final Class voClass) {
        return queryOne(dsname, sql, new Object[]{param}, voClass);
    }

    /**
     * 执行带参数单表单主键查询
     *
     * @param sql     查询SQL
     * @param params  查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public IBaseVO queryOne(final String sql, final Object[] params, final Class voClass) {
        return queryOne(null, sql, params, voClass);
    }

    /**
     * 执行带参数单表关键字范围内查询
     *
     * @param dsname  数据源名
     * @param sql     查询SQL
     * @param params  查询SQL参数
     * @param voClass VO类
     * @return 查询结果
     */
    public IBaseVO queryOne(final String dsname, final String sql, final Object[] params, final Class voClass) {
        // vo stays null when the connection cannot work.
        IBaseVO vo = null;
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                final ResultSetHandler rsh = new BeanHandler(voClass);
                // Unlike query, this runs the SQL exactly as given, without getOptimizedSQL.
                // voClass must yield an IBaseVO, or the cast fails and is wrapped in
                // FrwkDataAccessException.
                vo = (IBaseVO) QUERY_RUNNER.query(connHandler.getConnection(), sql, params, rsh);
            }
        } catch (Exception ex) {
            throw new FrwkDataAccessException("执行QueryDAO.queryOne时出错", ex);
        } finally {
            releaseConnectionHandler(connHandler);
        }
        return vo;
    }

    /**
     * 执行无参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param sql 查询SQL
     * @return 查询结果
     */
    public List query(final String sql) {
        // This group of overloads returns rows as maps instead of beans.
        return query(null, sql, (Object[]) null);
    }

    /**
     * 执行无参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @return 查询结果
     */
    public List query(final String dsname, final String sql) {
        // Same two-string rule: an unconfigured first string is the SQL, and the second string is
        // its parameter.
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return query(null, dsname, new Object[]{sql});
        }
        return query(dsname, sql, (Object[]) null);
    }

    /**
     * 执行带参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param sql   查询SQL
     * @param param 查询SQL参数
     * @return 查询结果
     */
    public List query(final String sql, final Object param) {
        // A single parameter is wrapped, so a null param binds one null value.
        return query(null, sql, new Object[]{param});
    }

    /**
     * 执行带参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @param param  查询SQL参数
     * @return 查询结果
     */
    public List query(final String dsname, final String sql, final Object param) {
        return query(dsname, sql, new Object[]{param});
    }

    /**
     * 执行带参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param sql    查询SQL
     * @param params 查询SQL参数
     * @return 查询结果
     */
    public List query(final String sql, final Object[] params) {
        return query(null, sql, params);
    }

    /**
     * 执行带参数单表关键字范围内查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @param params 查询SQL参数
     * @return 查询结果
     */
    public List query(final String dsname, final String sql, final Object[] params) {
        List list = null;
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                final MapListHandler rsh = new MapListHandler();
                list = (List) QUERY_RUNNER.query(connHandler.getConnection(),
                        getOptimizedSQL(connHandler.getConnection().getMetaData().getDatabaseProductName(), sql), params,
                        rsh);
            } else {
                // An unusable connection gives the immutable empty list rather than an exception.
                list = Collections.EMPTY_LIST;
            }
        } catch (Exception ex) {
            list = Collections.EMPTY_LIST;
            throw new FrwkDataAccessException("执行QueryDAO.query时出错", ex);
        } finally {
            // The connection is released on every path.
            releaseConnectionHandler(connHandler);
        }
        return list;
    }

    /**
     * 执行无参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map数据
     *
     * @param sql 查询SQL
     * @return 查询结果
     */
    public Map queryOne(final String sql) {
        // Returns a single row as a map.
        return queryOne(null, sql, (Object[]) null);
    }

    /**
     * 执行无参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @return 查询结果
     */
    public Map queryOne(final String dsname, final String sql) {
        // Same two-string rule as the other overloads.
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return queryOne(null, dsname, new Object[]{sql});
        }
        return queryOne(dsname, sql, (Object[]) null);
    }

    /**
     * 执行带参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map数据
     *
     * @param sql   查询SQL
     * @param param 查询SQL参数
     * @return 查询结果
     */
    public Map queryOne(final String sql, final Object param) {
        return queryOne(null, sql, new Object[]{param});
    }

    /**
     * 执行带参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @param param  查询SQL参数
     * @return 查询结果
     */
    public Map queryOne(final String dsname, final String sql, final Object param) {
        return queryOne(dsname, sql, new Object[]{param});
    }

    /**
     * 执行带参数单表单主键查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map数据
     *
     * @param sql    查询SQL
     * @param params 查询SQL参数
     * @return 查询结果
     */
    public Map queryOne(final String sql, final Object[] params) {
        return queryOne(null, sql, params);
    }

    /**
     * 执行带参数单表关键字范围内查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map数据
     *
     * @param dsname 数据源名
     * @param sql    查询SQL
     * @param params 查询SQL参数
     * @return 查询结果
     */
    public Map queryOne(final String dsname, final String sql, final Object[] params) {
        ConnectionHandler connHandler = null;
        // result stays null when the connection cannot work.
        Map result = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                final MapHandler rsh = new MapHandler();
                // The SQL runs as given, without getOptimizedSQL.
                result = (Map) QUERY_RUNNER.query(connHandler.getConnection(), sql, params, rsh);
            }
        } catch (Exception ex) {
            throw new FrwkDataAccessException("执行QueryDAO.queryOne时出错", ex);
        } finally {
            // The connection is released on every path.
            releaseConnectionHandler(connHandler);
        }
        return result;
    }

}
