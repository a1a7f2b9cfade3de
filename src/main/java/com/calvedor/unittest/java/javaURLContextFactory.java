/*
 * Acts both as the JNDI initial context factory and as the java: URL object factory that
 * JNDIUnitTestHelper configures. Binds made through either route therefore land in the same
 * context.
 */
package com.calvedor.unittest.java;

import com.calvedor.unittest.SimpleJndiContext;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.ObjectFactory;

/**
 * Context factory for the "java:" URL scheme, backed by a single shared
 * SimpleJndiContext.
 */
public class javaURLContextFactory implements ObjectFactory,
		InitialContextFactory {

	/**
	 * Static and created lazily by whichever of the two methods runs first, then returned by both.
	 * Their reference, name and environment arguments are ignored.
	 */
	static Context initialContext = null;

	/**
	 * Empty constructor.
	 */
	public javaURLContextFactory() {
		super();
	}

	public Object getObjectInstance(Object refobject, Name name,
			Context nameCtx, Hashtable environment) throws Exception {
		if (null == initialContext)
			initialContext = new SimpleJndiContext();
		return initialContext;
	}

	public Context getInitialContext(Hashtable environment)
			throws NamingException {
		if (null == initialContext)
			initialContext = new SimpleJndiContext();
		return initialContext;
	}
}
