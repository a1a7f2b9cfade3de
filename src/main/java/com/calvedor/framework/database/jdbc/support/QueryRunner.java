/*
 * Runs SQL on a connection the caller supplies, through one Commons DbUtils QueryRunner. It turns
 * this package's ResultSetHandler into the library's handler type. The connection is not closed
 * here; closing it stays with the caller.
 */
package com.calvedor.framework.database.jdbc.support;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 执行SQL查询与更新, 交由 commons-dbutils 的 QueryRunner 完成
 *
 */
public class QueryRunner {

    /**
     * Built without a DataSource, so every call must pass its own connection.
     */
    private final org.apache.commons.dbutils.QueryRunner runner = new org.apache.commons.dbutils.QueryRunner();

    public Object query(Connection conn, String sql, ResultSetHandler rsh) throws SQLException {
        return runner.query(conn, sql, adapt(rsh));
    }

    public Object query(Connection conn, String sql, Object[] params, ResultSetHandler rsh) throws SQLException {
        // The library's argument order puts the handler before the bind parameters.
        return runner.query(conn, sql, adapt(rsh), params);
    }

    public int update(Connection conn, String sql, Object[] params) throws SQLException {
        return runner.update(conn, sql, params);
    }

    /**
     * An anonymous adapter that hands each result set to the local handler and returns its result
     * unchanged.
     */
    private static org.apache.commons.dbutils.ResultSetHandler adapt(final ResultSetHandler rsh) {
        return new org.apache.commons.dbutils.ResultSetHandler() {
            public Object handle(ResultSet rs) throws SQLException {
                return rsh.handle(rs);
            }
        };
    }
}
