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
	
	public Properties getProps() {
		return props;
	}

	public SimpleServletContext(Properties props) {

		this.props = props;
	}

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

	public void log(String arg0) {

		return;
	}

	public void removeAttribute(String arg0) {

		return;
	}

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

	public InputStream getResourceAsStream(String arg0) {

		return null;
	}

	public Object getAttribute(String arg0) {

		if (props.containsKey(arg0)) {

			return props.getProperty(arg0);
		}
		return null;
	}

	public void setAttribute(String arg0, Object arg1) {

		return;
	}

	public void log(Exception arg0, String arg1) {

		return;
	}

	public String getInitParameter(String arg0) {

		return null;
	}

	public String getMimeType(String arg0) {

		return null;
	}

	public String getRealPath(String arg0) {

		return null;
	}

	public void log(String arg0, Throwable arg1) {

		return;
	}

	public URL getResource(String arg0) throws MalformedURLException {

		return null;
	}

	public Set getResourcePaths(String arg0) {

		return null;
	}

	public RequestDispatcher getNamedDispatcher(String arg0) {

		return null;
	}

	public RequestDispatcher getRequestDispatcher(String arg0) {

		return null;
	}

	public Servlet getServlet(String arg0) throws ServletException {
		return null;
	}

	public ServletContext getContext(String uripath) {

		return null;
	}

}
