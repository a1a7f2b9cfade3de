/*
 * Builds a naming environment for tests. init reads a JNDI name and driver, URL, user and password
 * from a classpath properties file. It then routes JNDI to this package's java: factory through
 * system properties and binds a SimpleDataSource under that name and a SimpleUserTransaction under
 * java:comp/UserTransaction. shutdown unbinds both names using the stored static name, so it
 * relies on init having run first.
 */
package com.calvedor.unittest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

public class JNDIUnitTestHelper {

	private static boolean initialized = false;

	public static boolean isInitialized() {
		return initialized;
	}

	private static String jndiName = null;

	public static String getJndiName() {
		return jndiName;
	}

	private static final String JNDI_TX = "java:comp/UserTransaction";

	private JNDIUnitTestHelper() {
	}

	/**
	 * 初始化DataSource和UserTransaction
	 */
	public static void init(String fileName) throws IOException, NamingException {

		SimpleDataSource simpleDataSource = new SimpleDataSource();
		Properties p;
		InputStream is = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		is = loader.getResourceAsStream(fileName);

		// A missing file leaves p empty, so each datasource key read below must be present because
		// trim is called on its value.
		p = new Properties();

		try {
			if (is != null) {
				p.load(is);
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}

		//取得配置文件中的jndi name
		jndiName = p.getProperty("datasource.JNDIName").trim();

		simpleDataSource.dbDriver = p.getProperty("datasource.driver").trim();
		simpleDataSource.dbUrl = p.getProperty("datasource.url").trim();
		simpleDataSource.dbLogin = p.getProperty("datasource.user").trim();
		simpleDataSource.dbPassword = p.getProperty("datasource.password")
				.trim();

		// 环境属性的hash表
		Hashtable<String, String> env = new Hashtable<String, String>();

		// The env table is empty, so InitialContext takes its factory from these system
		// properties. The url.pkgs prefix makes java: names resolve to the
		// java.javaURLContextFactory class in this package, which is also the initial factory.
		System.setProperty("java.naming.factory.initial",
				"com.calvedor.unittest.java.javaURLContextFactory");
		System.setProperty("java.naming.factory.url.pkgs",
				"com.calvedor.unittest");

		Context ctx = new InitialContext(env);

		ctx.bind(jndiName, simpleDataSource);

		UserTransaction userTransaction = new SimpleUserTransaction();

		ctx.bind(JNDI_TX, userTransaction);

		initialized = true;
	}

	/**
	 * 解绑DataSource和UserTransaction
	 * 
	 * @throws NamingException
	 */
	public static void shutdown() throws NamingException {

		Context ctx = new InitialContext();
		ctx.unbind(jndiName);
		ctx.unbind(JNDI_TX);
		initialized = false;
	}

}
