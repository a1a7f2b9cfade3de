/*
 * Minimal JDBC DataSource for tests whose connection settings JNDIUnitTestHelper fills through
 * package-private fields. It extends Reference so it can be bound into the naming context.
 */
package com.calvedor.unittest;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.sql.DataSource;

class SimpleDataSource extends Reference implements DataSource {

	private static final long serialVersionUID = -1390311588790505900L;

	String dbDriver;
	String dbUrl;
	String dbLogin;
	String dbPassword;

	SimpleDataSource() {		
		super(SimpleDataSource.class.getName());
	}

	public Connection getConnection() throws SQLException {
		try {
			// The driver is loaded by name on every call so DriverManager can find it, and a
			// missing class becomes an SQLException carrying only its message.
			Class.forName(dbDriver);
		} catch (ClassNotFoundException cnfe) {
			throw new SQLException(cnfe.getMessage());
		}

		return DriverManager.getConnection(dbUrl, dbLogin, dbPassword);
	}

	/**
	 * The given credentials are ignored, and the configured login and password are used instead.
	 */
	public Connection getConnection(String username, String password)
			throws SQLException {
		return getConnection();		
	}

	public PrintWriter getLogWriter() throws SQLException {
		return null;
	}

	public int getLoginTimeout() throws SQLException {
		return -1;
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Returns this object for any type it already is, such as DataSource.
	 */
	public Object unwrap(Class iface) throws SQLException {
		if (iface.isInstance(this)) {
			return this;
		}
		throw new SQLException("不是 " + iface.getName() + " 的包装类");
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		return iface.isInstance(this);
	}
}
