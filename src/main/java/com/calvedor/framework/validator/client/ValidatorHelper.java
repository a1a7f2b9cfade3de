package com.calvedor.framework.validator.client;

import com.calvedor.framework.validator.BeanValidator;
import com.calvedor.framework.validator.ErrorForm;
import com.calvedor.framework.validator.support.BeanValidatorException;

public final class ValidatorHelper {

	/**
	 * 校验入口方法，实现校验，不通过时抛出校验异常
	 * 
	 * @param bean
	 *            ：被校验的FML Bean
	 * @param formName
	 *            ：采用的校验规则形态
	 * @throws BeanValidatorException
	 *             ：校验异常，当校验不通过时抛出包含了错误信息的校验异常对象
	 */
	public static void validate(Object bean, String formName)
			throws BeanValidatorException {
		// Goes through the shared singleton. The first use loads the rule file and bundle, which
		// may fail unchecked.
		BeanValidator.getInstance().validate(bean, formName);
	}

	/**
	 * 校验入口方法，实现校验，如果不通过返回ErrorForm
	 * 
	 * @param bean
	 *            ：被校验的FML Bean
	 * @param formName
	 *            ：采用的校验规则形态
	 * @return ErrorForm：如果返回ErrorForm表示有错误信息，否则没有错误信息返回null
	 */
	public static ErrorForm validatePro(Object bean, String formName) {
		// Returns null when every rule passes, so callers must check for null before reading error
		// fields.
		return BeanValidator.getInstance().validatePro(bean, formName);
	}

	/*
	 * 构造函数
	 */
	private ValidatorHelper() {
	}
}
