/*
 * Unchecked wrapper that BeanValidator throws when its rule files fail to load or the validator
 * library itself errors, as opposed to a rule failing.
 */
package com.calvedor.framework.validator;

import com.calvedor.framework.exception.FrameworkServicesException;

/**
 * 校验方法调用时系统相关的异常
 * 
 */
public class FrwkValidatorAccessException extends FrameworkServicesException {

	private static final long serialVersionUID = -1390311588790505075L;

	public FrwkValidatorAccessException(String excode) {
		super(excode);
	}

	public FrwkValidatorAccessException(String excode, Throwable ex) {
		super(excode, ex);
	}
}
