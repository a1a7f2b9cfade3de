/*
 * Raised by BeanValidator.validate when rules fail: the message summarizes the failures, and
 * getProperties maps each failing field's arg0 key to its formatted message. getProperties is null
 * when either of the other constructors is used.
 */
package com.calvedor.framework.validator.support;

import com.calvedor.framework.exception.IBaseCheckedException;

import java.util.Map;

public class BeanValidatorException extends IBaseCheckedException {

	private static final long serialVersionUID = -1390311588790505029L;

	private Map properties;

	public BeanValidatorException(String message) {
		super(message);
	}

	public BeanValidatorException(String message, Throwable ex) {
		super(message, ex);
	}

	public BeanValidatorException(String message, Map properties) {
		super(message);
		this.properties = properties;
	}
	
	public Map getProperties() {
		return properties;
	}
}
