/*
 * Static logging facade: each level method fetches the shared IBaseLogger from LoggerProvider on
 * every call and forwards the message and throwable unchanged, so callers need no logger instance
 * or Spring wiring. The Apache Log lookups and shutdownLogger likewise just delegate to
 * LoggerProvider, which hands them to the commons-logging LogFactory.
 */
package com.calvedor.framework.log.client;

import com.calvedor.framework.log.LoggerProvider;

import org.apache.commons.logging.Log;

/**
 * <p><b>Title:</b><i>日志服务的helper类, 提供日志服务的功能</i></p>
 * <p>Description: 预置了接口的方法，方便应用程序获取使用, 当应用程序不便于初始化spring bean时使用, 强烈建议在web应用需要记录日志的地方统一使用该类</p>
 *
 * <br>
 *
 */
public final class LogHelper {
    
    //~ Methods ----------------------------------------------------------------------------------------

    public static void debug(Object message, Throwable t) {
        // The two-argument forms pass the throwable along so the logger can record it with the
        // message; the one-argument forms log the message alone.
        LoggerProvider.getLogger().debug(message, t);
    }

    public static void debug(Object message) {
        LoggerProvider.getLogger().debug(message);
    }
    
    public static void error(Object message, Throwable t) {
        LoggerProvider.getLogger().error(message, t);
    }
    
    public static void error(Object message) {
        LoggerProvider.getLogger().error(message);
    }
    
    public static void info(Object message, Throwable t) {
        LoggerProvider.getLogger().info(message, t);
    }
    
    public static void info(Object message) {
        LoggerProvider.getLogger().info(message);
    }
    
    public static void warn(Object message, Throwable t) {
        LoggerProvider.getLogger().warn(message, t);
    }
    
    public static void warn(Object message) {
        LoggerProvider.getLogger().warn(message);
    }

    public static Log getApacheLog(Class clazz) {
        return LoggerProvider.getApacheLog(clazz);
    }
    
    public static Log getApacheLog(String name) {
        return LoggerProvider.getApacheLog(name);
    }
    
    public static void shutdownLogger() {
        LoggerProvider.shutdownLogger();
    }

    private LogHelper() {}
}
