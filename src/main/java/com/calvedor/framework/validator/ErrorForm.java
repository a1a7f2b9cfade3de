/*
 * Holds the outcome of a failed validatePro run: the bean that was checked, the rule form name,
 * and the list of ErrorField entries, one per failed rule. It is Serializable, so the bean and the
 * list contents must be serializable as well for the whole object to serialize.
 */
package com.calvedor.framework.validator;

import java.io.Serializable;
import java.util.List;

/**
 * 表单校验错误信息描述.
 * 
 */
public class ErrorForm implements Serializable {

	private static final long serialVersionUID = -1390311588790505072L;

	/**
	 * 错误的属性集合(ErrorField)
	 */
	private List errorFields;

	/**
	 * 表单校验的名称
	 */
	private String formName;

	/**
	 * 进行校验的FML Bean
	 */
	private Object validatedBean;

	/**
	 * 获取错误属性域
	 */
	public List getErrorFields() {
		return errorFields;
	}

	public void setErrorFields(List errorFields) {
		this.errorFields = errorFields;
	}

	/**
	 * 获取表单名称
	 * 
	 * @return 表单名称
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * 设置表单名称
	 * 
	 * @param formName
	 *            :表单名称
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * 获取被校验的FML实体
	 * 
	 * @return 被校验的FML实体
	 */
	public Object getValidatedBean() {
		return validatedBean;
	}

	/**
	 * 设置被校验的FML实体
	 * 
	 * @param validatedBean
	 *            :被校验的FML实体
	 */
	public void setValidatedBean(Object validatedBean) {
		this.validatedBean = validatedBean;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		// Needs validatedBean and errorFields set, since both are dereferenced; validatePro sets
		// both on every ErrorForm it returns.
		return new StringBuffer("{表单校验信息：[校验器Bean类名:").append(
				validatedBean.getClass().getName()).append("] [表单校验规则名称:").append(
				formName).append("] [错误的表单域为:").append(errorFields.toString())
				.append("]}").toString();
	}
}
