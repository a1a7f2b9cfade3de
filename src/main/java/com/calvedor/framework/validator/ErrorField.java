/*
 * Pairs a form field name with its validation error message, and prints the pair as [name:
 * message].
 */
package com.calvedor.framework.validator;

import java.io.Serializable;

/**
 * 表单校验错误的属性域.
 * 
 */
public class ErrorField implements Serializable {

	private static final long serialVersionUID = -1390311588790505073L;

	/**
	 * 错误的属性域名称
	 */
	private String fieldName;

	/**
	 * 错误信息
	 */
	private String errorMessage;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		// StringBuffer.append writes a null field as the text null, so an empty instance prints
		// [null: null].
		return new StringBuffer("[").append(fieldName).append(": ").append(
				errorMessage).append("]").toString();
	}
}
