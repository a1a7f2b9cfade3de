package com.calvedor.stubs.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * STAND-IN for the Oracle server, which cannot be had here (stubs/, test scope only).
 * <p>
 * A JDBC driver for URLs {@code jdbc:oracle-standin:<h2 url part>} that opens H2 in
 * {@code MODE=Oracle} and wraps its connection so that what the framework's Oracle code reads
 * looks like Oracle: {@code DatabaseMetaData.getDatabaseProductName()} answers "Oracle", and
 * whole numbers read by {@code ResultSet.getObject} come back as BigDecimal, as Oracle's NUMBER
 * does (H2 gives Long for COUNT(*) and ROWNUM). All SQL is run by H2 itself. When a database is
 * first opened, the class-path script {@code oracle-standin.sql} (its tables and rows) is run.
 */
public class OracleStandInDriver implements Driver {

    public static final String URL_PREFIX = "jdbc:oracle-standin:";

    private static final String INIT_SCRIPT = "oracle-standin.sql";

    private static final Set OPENED = new HashSet();

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String h2Url = "jdbc:h2:" + url.substring(URL_PREFIX.length()) + ";MODE=Oracle";
        Connection conn = org.h2.Driver.load().connect(h2Url, info);
        synchronized (OPENED) {
            if (OPENED.add(h2Url) && getClass().getClassLoader().getResource(INIT_SCRIPT) != null) {
                Statement stmt = conn.createStatement();
                try {
                    stmt.execute("RUNSCRIPT FROM 'classpath:/" + INIT_SCRIPT + "'");
                } finally {
                    stmt.close();
                }
            }
        }
        return (Connection) wrap(conn, Connection.class);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    private static Object wrap(Object target, Class type) {
        return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class[] { type },
                new OracleLook(target));
    }

    /** Passes every call to H2 and makes the answers look like Oracle's. */
    private static final class OracleLook implements InvocationHandler {

        private final Object target;

        OracleLook(Object target) {
            this.target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("getDatabaseProductName")) {
                return "Oracle";
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Only one-argument getObject is converted. With Oracle, getObject(int, Map) also
            // yields BigDecimal for NUMBER, but here it keeps H2's Long or Integer.
            if (method.getName().equals("getObject") && args.length == 1
                    && (result instanceof Long || result instanceof Integer || result instanceof Short
                            || result instanceof Byte)) {
                return new BigDecimal(result.toString());
            }
            // Statement.getConnection returns Connection, which is not in this list, so it gives
            // the raw H2 connection. Its metadata names H2, unlike Oracle, which names Oracle.
            Class type = method.getReturnType();
            if (result != null && (type == Statement.class || type == PreparedStatement.class
                    || type == CallableStatement.class || type == ResultSet.class
                    || type == DatabaseMetaData.class)) {
                return wrap(result, type);
            }
            return result;
        }
    }
}
