package com.calvedor.framework.database.jdbc.client;

import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.ConnectionProviderFactory;
import com.calvedor.framework.database.jdbc.support.DbUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 
 * JdbcUtilsHelper 帮助类,调用 JdbcUtils 的功能<br>
 * 
 */
public final class JdbcUtilsHelper {

	private JdbcUtilsHelper() {

	}

	/**
	 * 加载数据库驱动程序
	 * 
	 * @param driverClassName
	 *            String
	 * @return boolean 加载数据库驱动程序成功(true),否则返回false
	 */
	public static boolean loadDriver(String driverClassName) {
		return DbUtils.loadDriver(driverClassName);
	}

	/**
	 * 获取connection连接
	 * 
	 * 适用于单数据源的数据库连接
	 * 
	 * @return Connection
	 */
	public static Connection getConnection() {

		// A null data source name is handed to the provider so it picks the source itself; this
		// suits a single-source setup.
		return getConnection(null);
	}

	/**
	 * 通过指定的数据源名称获取connection连接
	 * 
	 * 适用于多数据源的数据库连接
	 * 
	 * @param datasource,指定数据源名称
	 * @return Connection
	 */
	public static Connection getConnection(String datasource) {
		ConnectionHandler handler = ConnectionProviderFactory
				.buildConnectionProvider().getConnection(datasource);
		System.out.println("=========" + handler);
		// Callers must check for null: it comes back both when the provider gives no handler and
		// when the handler cannot work.
		if (handler != null) {
			if (handler.canWork()) {
				return handler.getConnection();
			} else {
				// A handler that cannot work is released before returning, so its connection is
				// not left held.
				handler.releaseConnection();
				handler = null;
				return null;
			}
		}

		return null;
	}

	/**
	 * 关闭connection连接
	 * 
	 * @param conn
	 */
	public static void closeConnection(Connection conn) {
		DbUtils.closeQuietly(conn);
	}

	/**
	 * 关闭Statement语句对象
	 * 
	 * @param stmt
	 */
	public static void closeStatement(Statement stmt) {
		DbUtils.closeQuietly(stmt);
	}

	/**
	 * 关闭ResultSet语句对象
	 * 
	 * @param rs
	 */
	public static void closeResultSet(ResultSet rs) {
		DbUtils.closeQuietly(rs);
	}

	/**
	 * 关闭 ResultSet,Statement,Connection
	 * 
	 * @param conn
	 * @param stmt
	 * @param rs
	 */
	public static void closeAll(Connection conn, Statement stmt, ResultSet rs) {
		DbUtils.closeQuietly(conn, stmt, rs);
	}

	/**
	 * commit 操作,并关闭connection连接
	 * 
	 * @param conn
	 */
	public static void commitAndCloseConnection(Connection conn) {
		DbUtils.commitAndCloseQuietly(conn);
	}

	/**
	 * 用于异常时回滚connection操作
	 * 
	 * @param conn
	 * @throws SQLException
	 */
	public static void rollbackConnection(Connection conn)
			throws SQLException {
		// Unlike the close helpers, a rollback failure is thrown to the caller.
		DbUtils.rollback(conn);
	}
}
