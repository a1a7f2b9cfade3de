/*
 * Ties the shared IBaseLogger to the web application's lifetime. On startup it stores the logger
 * as context attribute "logger" and logs a notice through it. On shutdown it removes that
 * attribute and then releases every commons-logging factory.
 */
package com.calvedor.framework.log.support;

import com.calvedor.framework.log.IBaseLogger;
import com.calvedor.framework.log.LoggerProvider;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 
 * <p><b>Title:</b><i>Log4j初始化/停止监听器</i></p>
 * <p>Description: Listener for cleaning up default resouces for the iBaseLogger class.</p>
 *
 * <br>
 *
 */
public class Log4jConfigListener implements ServletContextListener {

    // ~ Constants
    // ----------------------------------------------------------------------------------------
    private static final String LOGGER_ATTRIBUTE_NAME = "logger";

    // ~ Methods      
    // ----------------------------------------------------------------------------------------

    public void contextInitialized(ServletContextEvent event) {
        IBaseLogger logger = LoggerProvider.getLogger();
        if (logger != null) {
            ServletContext sc = event.getServletContext();
            // Other web components can read this same instance with
            // servletContext.getAttribute("logger").
            sc.setAttribute(LOGGER_ATTRIBUTE_NAME, logger);
            logger.info("初始化 IBaseLogger 实例成功.现在可以通过访问 servletContext 属性 [" + LOGGER_ATTRIBUTE_NAME + "]得到 IBaseLogger 的一个实例.");
        }
    }

    /**
     * Delegates to {@link LoggerProvider#shutdownLogger()}. Removes the
     * logger attribute.
     */
    public void contextDestroyed(ServletContextEvent event) {
        // Written through the container's ServletContext.log rather than the IBaseLogger, because
        // the commons-logging factories are released two steps later.
        event.getServletContext().log("正在执行停止 default IBaseLogger 实例 和 Log4J 的操作...操作完成.");
        event.getServletContext().removeAttribute(LOGGER_ATTRIBUTE_NAME);
        LoggerProvider.shutdownLogger();
    }
}
