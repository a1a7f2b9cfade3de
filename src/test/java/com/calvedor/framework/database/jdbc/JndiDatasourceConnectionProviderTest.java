/*
 * Tests JndiDatasourceConnectionProvider against a configuration with a single data source that
 * looks up a DataSource bound in JNDI by JNDIUnitTestHelper. The checks cover lookup by name,
 * lookup of the default source, an unknown name, a configuration with no default source (also
 * checked for JdbcDriverConnectionProvider), and a JNDI name that nothing is bound to.
 */
package com.calvedor.framework.database.jdbc;

import com.calvedor.framework.database.jdbc.support.DataSourceConfiguration;
import com.calvedor.framework.database.jdbc.support.XmlDataSource;
import com.calvedor.unittest.BaseTestCase;
import com.calvedor.unittest.JNDIUnitTestHelper;

import java.sql.ResultSet;
import java.util.Collections;

import javax.naming.NameNotFoundException;

/**
 * PRODUCT 连接提供者: 经 JNDIUnitTestHelper 绑定在 JNDI 中的 DataSource 取得连接
 */
public class JndiDatasourceConnectionProviderTest extends BaseTestCase {

	/**
	 * Builds a one-entry configuration: source "calvedor", marked as the default, bound at the
	 * given JNDI name.
	 */
	private static DataSourceConfiguration config(String jndiName) {
		XmlDataSource ds = new XmlDataSource();
		ds.setName("calvedor");
		ds.setJndi(jndiName);
		ds.setDefaultDatasource(true);
		DataSourceConfiguration config = new DataSourceConfiguration();
		config.setXmlDatasources(Collections.singletonList(ds));
		return config;
	}

	public void testConnectionByDatasourceName() throws Exception {
		JndiDatasourceConnectionProvider provider = new JndiDatasourceConnectionProvider(
				config(JNDIUnitTestHelper.getJndiName()));
		ConnectionHandler handler = provider.getConnection("calvedor");
		try {
			assertTrue(handler.canWork());
			// The data source bound through JNDIUnitTestHelper must hold exactly 3 rows in
			// CODE_TABLE.
			ResultSet rs = handler.getConnection().createStatement().executeQuery("select count(*) from CODE_TABLE");
			rs.next();
			assertEquals(3, rs.getInt(1));
		} finally {
			// The connection is released in finally, so a failed assertion still returns it; after
			// release canWork must report false.
			handler.releaseConnection();
		}
		assertFalse(handler.canWork());

		// The no-argument form resolves to the source marked as default, which here is "calvedor".
		handler = provider.getConnection();
		assertTrue(handler.canWork());
		handler.releaseConnection();

		try {
			// An unknown source name fails with FrwkJdbcAccessException, and the message names the
			// missing source.
			provider.getConnection("nope");
			fail();
		} catch (FrwkJdbcAccessException e) {
			assertTrue(e.getMessage().indexOf("nope") != -1);
		}
	}

	/**
	 * When no source is marked default, both providers must refuse getConnection() with a message
	 * containing "默认数据源". The driver is set so the same configuration also serves the JDBC-driver
	 * provider.
	 */
	public void testNoDefaultDatasource() {
		DataSourceConfiguration config = config(JNDIUnitTestHelper.getJndiName());
		XmlDataSource ds = (XmlDataSource) config.getXmlDatasources().get(0);
		ds.setDefaultDatasource(false);
		ds.setDriver("com.calvedor.stubs.oracle.OracleStandInDriver");
		IBaseConnectionProvider[] providers = { new JndiDatasourceConnectionProvider(config),
				new JdbcDriverConnectionProvider(config) };
		for (int i = 0; i < providers.length; i++) {
			try {
				providers[i].getConnection();
				fail();
			} catch (FrwkJdbcAccessException e) {
				assertTrue(e.getMessage().indexOf("默认数据源") != -1);
			}
		}
	}

	/**
	 * The lookup happens in the constructor, so an unbound name fails there, and the
	 * NameNotFoundException from JNDI is kept as the cause.
	 */
	public void testUnboundJndiName() {
		try {
			new JndiDatasourceConnectionProvider(config("jdbc/none"));
			fail();
		} catch (FrwkJdbcAccessException e) {
			assertTrue(e.getCause() instanceof NameNotFoundException);
		}
	}
}
