/*
 * Gives JUnit test cases a shared fixture. setUp uses JNDIUnitTestHelper to bind a data source and
 * a user transaction from unittest_jndidatasource.properties. Only if that succeeds does it build
 * a SimpleServletContext from unittest_context.properties. tearDown unbinds both names and empties
 * the context's properties, so subclasses that override either method should call the parent
 * version.
 */
package com.calvedor.unittest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.NamingException;
import javax.servlet.ServletContext;

import junit.framework.TestCase;

public class BaseTestCase extends TestCase {

	private SimpleServletContext servletContext;

	protected ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * 父类初始化
	 */
	protected void setUp() throws Exception {

		// Load and bind errors are printed rather than rethrown, so the test still runs and the
		// isInitialized check below reports the outcome.
		try {
			JNDIUnitTestHelper
					.init("unittest_jndidatasource.properties");
		} catch (IOException e) {
			System.out.println("BaseTestCase setUp() IOException:" + e);
		} catch (NamingException ex) {
			System.out.println("BaseTestCase setUp() NamingException:" + ex);
		}

		if (JNDIUnitTestHelper.isInitialized()) {

			// 初始化ServletContext
			initServletContext();

			System.out
					.println(">>>>>>>>>>>>>>>> 初始化 单元测试环境 资源 ... ... 完成! <<<<<<<<<<<<<<<< \r\n");
		} else {
			System.out
					.println(">>>>>>>>>>>>>>>> 初始化 单元测试环境 资源 ... ... 失败! <<<<<<<<<<<<<<<< \r\n");
		}
	}

	/**
	 * A missing resource leaves props null and servletContext unset. A load error still builds a
	 * context from whatever was read, because props is created before load.
	 */
	private void initServletContext() {

		// 初始化ServletContext
		Properties props = null;

		InputStream is = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream("unittest_context.properties");

		if (is != null) {

			try {

				props = new Properties();
				props.load(is);

			} catch (IOException e) {

				System.out
						.println("BaseTestCase initServletContext() IOException:"
								+ e);

			} finally {
				try {
					is.close();
				} catch (IOException e2) {
					System.out
							.println("BaseTestCase initServletContext() IOException:"
									+ e2);
				}
			}

		}
		if (props != null)
			servletContext = new SimpleServletContext(props);
	}

	/**
	 * 父类资源释放
	 */
	protected void tearDown() throws Exception {

		JNDIUnitTestHelper.shutdown();
		if (servletContext != null) {
			servletContext.getProps().clear();
		}
		servletContext = null;

		System.out
				.println(">>>>>>>>>>>>>>>> 释  放 单元测试环境 资源 ... ... 完成! <<<<<<<<<<<<<<<< \r\n");
	}

}
