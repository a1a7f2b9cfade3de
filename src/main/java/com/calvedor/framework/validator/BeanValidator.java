/*
 * Checks a bean against a named form from validatorRules.xml with Commons Validator, and turns
 * each failed rule into a message from the validatorResources bundle with the field's display name
 * filled in. One shared instance, built at class load, holds both loaded resources. validate
 * throws BeanValidatorException carrying a summary text and a map from arg0 key to message.
 * validatePro returns an ErrorForm instead, or null when everything passes. shutdown drops the
 * resources.
 */
package com.calvedor.framework.validator;

import com.calvedor.framework.util.ClassUtils;
import com.calvedor.framework.validator.support.BeanValidatorException;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.Form;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorException;
import org.apache.commons.validator.ValidatorResources;
import org.apache.commons.validator.ValidatorResult;
import org.apache.commons.validator.ValidatorResults;

public class BeanValidator {

	private static final String VALIDATOR_RESOURCES = "validatorResources"; // 国际化信息包名称

	private static final String VALIDATOR_RULES = "validatorRules.xml"; // 校验规则文件

	private static final BeanValidator INSTANCE = new BeanValidator(); // 单实例

	private ResourceBundle apps = null;

	private ValidatorResources resources = null;

	public static BeanValidator getInstance() {
		return INSTANCE;
	}

	/**
	 * Runs from the static INSTANCE initializer, so a failure here breaks class initialization and
	 * reaches callers as ExceptionInInitializerError; that includes a missing bundle before the
	 * try. FrwkValidatorAccessException needs no throws clause, so it is unchecked.
	 */
	private BeanValidator() {
		apps = ResourceBundle.getBundle(VALIDATOR_RESOURCES);

		InputStream in = null;
		try {
			in = ClassUtils.getResourceAsStream(VALIDATOR_RULES);
			resources = new ValidatorResources(in);
		} catch (Exception e) {
			throw new FrwkValidatorAccessException("初始化校验器时异常", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					// 忽略关闭流时的异常
				}
			}
		}
	}

	/**
	 * 执行校验的方法
	 * 
	 * @param bean
	 *            :被校验的FML Bean
	 * @param formName
	 *            :采用的校验规则形态
	 */
	public void validate(Object bean, String formName)
			throws BeanValidatorException {

		// 获取校验器
		Validator validator = new Validator(resources, formName);

		// 设置参数
		validator.setParameter("java.lang.Object", bean);

		// 执行校验
		ValidatorResults results = null;
		try {
			// Library errors are wrapped unchecked; failed rules are not exceptions but entries in
			// results.
			results = validator.validate();
		} catch (ValidatorException ve) {
			throw new FrwkValidatorAccessException("执行校验方法validate时异常", ve);
		}

		boolean success = true; // 是否正确标识
		Form form = resources.getForm(Locale.getDefault(), formName);
		StringBuffer errorMsg = new StringBuffer("\n\nValidating:");
		errorMsg.append(new StringBuffer().append("\n  [").append(
				bean.getClass().getName()).append("]. ").toString());
		errorMsg.append(new StringBuffer().append("\n  Rules form name:[")
				.append(formName).append("]").toString());

		// 错误的域属性名列表
		Map errorProps = new HashMap();

		for (Iterator propertyNames = results.getPropertyNames().iterator(); propertyNames
				.hasNext();) {
			// 1.获取结果，域标识名，国际化消息配置：validatorResources资源包中的含义
			String propertyName = (String) propertyNames.next();
			Field field = form.getField(propertyName);
			// Each validated field needs an arg 0 whose key is present in the bundle: getArg(0) is
			// dereferenced directly, and apps.getString throws MissingResourceException for an
			// unknown key.
			String arg0Key = field.getArg(0).getKey(); // 获取配置文件中的信息
			// 按照arg0Key格式化消息， MessageFormat
			String prettyFieldName = apps.getString(arg0Key);
			ValidatorResult result = results.getValidatorResult(propertyName);
			// 2.获取具体校验特性名称
			for (Iterator keys = result.getActionMap().keySet().iterator(); keys.hasNext();) {
				String actName = (String) keys.next(); // required等
				ValidatorAction action = resources
						.getValidatorAction(actName);
				// 检查非法性
				if (!result.isValid(actName)) {
					success = false;
					// 根据标识和错误特性获取相应的消息定义
					String message = apps.getString(action.getMsg());
					Object[] args = { prettyFieldName };
					// The display name fills {0}: a message '{0} is required.' with display name
					// 'User name' becomes 'User name is required.'
					String formatedMsg = MessageFormat.format(message, args);
					// Every failure is appended to the text, but errorProps keeps one message per
					// arg0 key, so a second failing rule on the same field replaces the first.
					errorMsg.append(new StringBuffer().append(
							"\n [Error message: ").append(formatedMsg).append(
							"]. ").toString());

					// 设置错误属性
					errorProps.put(arg0Key, formatedMsg);
				}
			}
		}

		if (success) {
			errorMsg = null;
			errorProps.clear();
			errorProps = null;
			return;
		} else {
			throw new BeanValidatorException(errorMsg.toString(), errorProps);
		}
	}

	/**
	 * Same rule run as validate, but failures are returned rather than thrown. Each failing rule
	 * becomes its own ErrorField named by its arg0 key, so one field can appear several times.
	 */
	public ErrorForm validatePro(Object bean, String formName) {
		// 获取校验器
		Validator validator = new Validator(resources, formName);

		// 设置参数
		validator.setParameter("java.lang.Object", bean);

		// 执行校验
		ValidatorResults results = null;
		try {
			results = validator.validate();
		} catch (ValidatorException ve) {
			throw new FrwkValidatorAccessException("执行校验方法validatePro时异常", ve);
		}

		boolean success = true; // 是否正确标识
		Form form = resources.getForm(Locale.getDefault(), formName);
		List errorFields = new ArrayList();
		for (Iterator propertyNames = results.getPropertyNames().iterator(); propertyNames
				.hasNext();) {
			// 1.获取结果，域标识名，国际化消息配置：validatorResources资源包中的含义
			String propertyName = (String) propertyNames.next();
			Field field = form.getField(propertyName);
			String arg0Key = field.getArg(0).getKey(); // 获取配置文件中的信息
			// 按照arg0Key格式化消息， MessageFormat
			String prettyFieldName = apps.getString(arg0Key);
			ValidatorResult result = results.getValidatorResult(propertyName);
			// 2.获取具体校验特性名称
			for (Iterator keys = result.getActionMap().keySet().iterator(); keys.hasNext();) {
				String actName = (String) keys.next(); //{required}等
				ValidatorAction action = resources
						.getValidatorAction(actName);

				// 检查非法性
				if (!result.isValid(actName)) {
					success = false;
					// 根据标识和错误特性获取相应的消息定义
					String message = apps.getString(action.getMsg());
					Object[] args = { prettyFieldName };
					String formatedMsg = MessageFormat.format(message, args);

					// 增加错误属性域
					ErrorField errfield = new ErrorField();
					errfield.setFieldName(arg0Key);
					errfield.setErrorMessage(formatedMsg);

					// 设置错误属性
					errorFields.add(errfield);
				}
			}
		}

		if (success) {
			// null, not an empty ErrorForm, means every rule passed; callers must check for it.
			return null;
		} else {
			ErrorForm errForm = new ErrorForm();
			errForm.setValidatedBean(bean);
			errForm.setFormName(formName);
			errForm.setErrorFields(errorFields);
			return errForm;
		}
	}

	/**
	 * 释放校验框架.
	 * 
	 */
	public void shutdown() {
		// Affects the shared singleton: getInstance keeps returning it and no code reloads these
		// fields, so later validate or validatePro calls fail on the null resources.
		apps = null;
		resources = null;
	}
}
