/*
 * An in-memory naming context that keeps name-to-object bindings in one Hashtable. Each Name
 * overload converts its argument to its string form and calls the String version, so both forms
 * reach the same binding. Only lookup, bind, rebind, unbind and close do any work; every other
 * Context method throws OperationNotSupportedException. Bindings belong to the instance, so
 * callers see each other's bindings only when they share the same instance.
 */
package com.calvedor.unittest;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * 单元测试用的内存JNDI上下文, 由 SimpleJndiContextFactory 与 java.javaURLContextFactory 提供并共用,
 * close() 时保留已绑定的对象
 */
public class SimpleJndiContext implements Context {

	/**
	 * Hashtable rejects null keys and values, so binding a null object, or looking up a null name,
	 * throws NullPointerException.
	 */
	private final Hashtable bindings = new Hashtable();

	public SimpleJndiContext() {
		super();
	}

	public Object lookup(String name) throws NamingException {
		Object o = bindings.get(name);
		// Because null can never be stored, a null from get always means the name is unbound.
		if (o == null) {
			throw new NameNotFoundException("JNDI中没有绑定名称: " + name);
		}
		return o;
	}

	public Object lookup(Name name) throws NamingException {
		// The name is matched by its whole toString text without being split into parts, so a
		// composite name must match the bound string exactly.
		return lookup(name.toString());
	}

	public void bind(String name, Object obj) throws NamingException {
		// bind refuses an existing name while rebind overwrites it. For example, binding jdbc/ds
		// twice throws NameAlreadyBoundException on the second call.
		if (bindings.containsKey(name)) {
			throw new NameAlreadyBoundException("JNDI名称已被绑定: " + name);
		}
		bindings.put(name, obj);
	}

	public void bind(Name name, Object obj) throws NamingException {
		bind(name.toString(), obj);
	}

	public void rebind(String name, Object obj) throws NamingException {
		bindings.put(name, obj);
	}

	public void rebind(Name name, Object obj) throws NamingException {
		rebind(name.toString(), obj);
	}

	public void unbind(String name) throws NamingException {
		// Removing a name that is not bound is silently ignored.
		bindings.remove(name);
	}

	public void unbind(Name name) throws NamingException {
		unbind(name.toString());
	}

	public void close() throws NamingException {
		// 上下文为共用, 保留绑定
	}

	public void rename(String oldName, String newName) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public void rename(Name oldName, Name newName) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NamingEnumeration list(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NamingEnumeration list(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NamingEnumeration listBindings(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NamingEnumeration listBindings(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public void destroySubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public void destroySubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Context createSubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Context createSubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Object lookupLink(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Object lookupLink(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NameParser getNameParser(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NameParser getNameParser(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public String composeName(String name, String prefix) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Name composeName(Name name, Name prefix) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Object addToEnvironment(String propName, Object propVal) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Object removeFromEnvironment(String propName) throws NamingException {
		throw new OperationNotSupportedException();
	}

	/**
	 * Throws instead of returning an empty table, so any caller that reads the environment fails
	 * here.
	 */
	public Hashtable getEnvironment() throws NamingException {
		throw new OperationNotSupportedException();
	}

	public String getNameInNamespace() throws NamingException {
		throw new OperationNotSupportedException();
	}
}
