/*
 * Wraps one JDBC connection that is set from outside. canWork reports whether the connection is
 * still usable, and releaseConnection closes it.
 */
package com.calvedor.framework.database.jdbc;

import com.calvedor.framework.database.jdbc.support.DbUtils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据库连接句柄, 持有一个从连接提供者取得的连接
 *
 */
public class ConnectionHandler {

    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * @return 持有未关闭的连接时返回true
     */
    public boolean canWork() {
        try {
            // A SQLException from isClosed counts as not usable instead of being passed on.
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * 关闭并释放所持有的连接
     */
    public void releaseConnection() {
        DbUtils.closeQuietly(connection);
        // Clearing the field makes canWork return false afterwards, and a second release has
        // nothing left to close.
        connection = null;
    }
}
