/*
 * Static pass-throughs to Apache Commons DbUtils, so callers depend on this package instead of the
 * library. Each method forwards its arguments unchanged and returns what the library returns.
 */
package com.calvedor.framework.database.jdbc.support;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC 辅助方法, 交由 commons-dbutils 的 DbUtils 完成
 *
 */
public final class DbUtils {

    /**
     * The private constructor means only the static methods are used.
     */
    private DbUtils() {
    }

    public static boolean loadDriver(String driverClassName) {
        return org.apache.commons.dbutils.DbUtils.loadDriver(driverClassName);
    }

    public static void closeQuietly(Connection conn) {
        org.apache.commons.dbutils.DbUtils.closeQuietly(conn);
    }

    public static void closeQuietly(Statement stmt) {
        org.apache.commons.dbutils.DbUtils.closeQuietly(stmt);
    }

    public static void closeQuietly(ResultSet rs) {
        org.apache.commons.dbutils.DbUtils.closeQuietly(rs);
    }

    /**
     * The library closes the result set, then the statement, then the connection, and suppresses
     * each SQLException.
     */
    public static void closeQuietly(Connection conn, Statement stmt, ResultSet rs) {
        org.apache.commons.dbutils.DbUtils.closeQuietly(conn, stmt, rs);
    }

    public static void commitAndCloseQuietly(Connection conn) {
        org.apache.commons.dbutils.DbUtils.commitAndCloseQuietly(conn);
    }

    /**
     * Unlike the quiet methods, a failed rollback reaches the caller as a SQLException.
     */
    public static void rollback(Connection conn) throws SQLException {
        org.apache.commons.dbutils.DbUtils.rollback(conn);
    }
}
