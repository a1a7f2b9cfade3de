/*
 * Lazily creates one SimpleJndiContext and returns it on every call, ignoring the environment.
 * This instance is distinct from javaURLContextFactory's.
 */
package com.calvedor.unittest;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class SimpleJndiContextFactory implements InitialContextFactory {
	
	private static SimpleJndiContext instance = null;
	
	public SimpleJndiContextFactory(){
		super();
	}
	
	public Context getInitialContext(Hashtable hashEnv) {
		
		if (instance == null) {
			instance = new SimpleJndiContext();			
		}
		return instance;
	}

}
