package com.calvedor.framework.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p><b>Title:</b><i>IBaseLogger实例提供类</i></p>
 * <p>Description: 提供IBaseLogger日志服务的接口</p>
 * <br>
 */
public final class LoggerProvider {
    /**
     * One CommonLogger is created when this class loads, and every getLogger caller receives that
     * same shared instance.
     */
    private static final CommonLogger LOGGER = new CommonLogger();

    // ~ Methods
    // ----------------------------------------------------------------------------------------
    /**
     * 返回日志接口实例
     * 
     */
    public static IBaseLogger getLogger() {
        return LOGGER;
    }

    /**
     * Convenience method to return a named logger.
     * 
     * @param clazz
     *            containing Class from which a log name will be derived
     */
    public static Log getApacheLog(Class clazz) {
        // Each call returns a commons-logging Log that is independent of the shared IBaseLogger,
        // so its output follows the commons-logging configuration.
        return LogFactory.getLog(clazz);
    }

    /**
     * 获取Apache Common Logging的接口实例
     * 
     * @param name Apache Common Logging实例名
     */
    public static Log getApacheLog(String name) {
        return LogFactory.getLog(name);
    }

    /**
     * Shutdown Apache Common Logging
     */
    public static void shutdownLogger() {
        // Releases every LogFactory held by commons-logging, not only those used through this
        // class.
        LogFactory.releaseAll();
    }

    private LoggerProvider() {
    } // should not be subclassed or instantiated
}
