/*
 * Publishes the shared BeanValidator as the servlet context attribute beanValidator when the web
 * application starts. On stop it removes that attribute and shuts the validator down. Because that
 * validator is the single class-wide instance, the shutdown also affects ValidatorHelper callers
 * in the same class loader.
 */
package com.calvedor.framework.validator.support;

import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.validator.BeanValidator;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class BeanValidatorListener implements ServletContextListener {

	private static final String BEAN_VALIDATOR = "beanValidator";

	BeanValidator beanValidator;

	public BeanValidatorListener() {
	}

	public void contextInitialized(ServletContextEvent event) {
		beanValidator = BeanValidator.getInstance();

		if (beanValidator != null) {
			// 设置servlet属性
			event.getServletContext().setAttribute(BEAN_VALIDATOR,
					beanValidator);
			LogHelper.getApacheLog(this.getClass()).info(
					"初始化 bean validator 实例成功.现在可以通过访问 servletContext 属性 ["
							+ BEAN_VALIDATOR + "]得到 " + "BeanValidator 的一个实例.");
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		// 移除servlet属性
		event.getServletContext().removeAttribute(BEAN_VALIDATOR);
		if (beanValidator != null) {
			beanValidator.shutdown();
		}
		LogHelper.getApacheLog(this.getClass()).info(
				"正在执行停止 bean validator 的操作...操作完成.");
	}
}
