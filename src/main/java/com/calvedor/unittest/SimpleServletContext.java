/*
 * Stands in for a servlet container context in tests. Attributes are read-only views of the
 * Properties passed to the constructor, while logging, dispatching, resources, servlets and init
 * parameters are inert and either return null or do nothing. BaseTestCase builds it from a
 * properties file and clears that same Properties object through getProps on teardown.
 */
package com.calvedor.unittest;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class SimpleServletContext implements ServletContext {
	
	private Properties props;
	
	/**
	 * Returns the backing object itself, so clearing it also empties the attributes.
	 */
	public Properties getProps() {
		return props;
	}

	public SimpleServletContext(Properties props) {

		this.props = props;
	}

	/**
	 * Versions are reported as 0.0 rather than a Servlet API level.
	 */
	public int getMajorVersion() {

		return 0;
	}

	public int getMinorVersion() {

		return 0;
	}

	public String getServerInfo() {

		return "Framework Unit Test Server";
	}

	public String getServletContextName() {

		return "SimpleServletContext";
	}

	public void log(String msg) {

		return;
	}

	public void removeAttribute(String name) {

		return;
	}

	/**
	 * Names are the property keys, matching what getAttribute can find.
	 */
	public Enumeration getAttributeNames() {

		return props.keys();
	}

	public Enumeration getInitParameterNames() {

		return null;
	}

	public Enumeration getServletNames() {

		return null;
	}

	public Enumeration getServlets() {

		return null;
	}

	public InputStream getResourceAsStream(String path) {

		return null;
	}

	/**
	 * Values come back through getProperty, so they are read as String and a key without a value
	 * yields null.
	 */
	public Object getAttribute(String name) {

		if (props.containsKey(name)) {

			return props.getProperty(name);
		}
		return null;
	}

	/**
	 * Attributes cannot be changed, and set and remove calls are discarded.
	 */
	public void setAttribute(String name, Object object) {

		return;
	}

	public void log(Exception exception, String msg) {

		return;
	}

	public String getInitParameter(String name) {

		return null;
	}

	public String getMimeType(String file) {

		return null;
	}

	public String getRealPath(String path) {

		return null;
	}

	public void log(String message, Throwable throwable) {

		return;
	}

	public URL getResource(String path) throws MalformedURLException {

		return null;
	}

	public Set getResourcePaths(String path) {

		return null;
	}

	public RequestDispatcher getNamedDispatcher(String name) {

		return null;
	}

	public RequestDispatcher getRequestDispatcher(String path) {

		return null;
	}

	public Servlet getServlet(String name) throws ServletException {
		return null;
	}

	public ServletContext getContext(String uripath) {

		return null;
	}

}
