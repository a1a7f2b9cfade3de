/*
 * Logging contract with four levels: debug, info, warn and error. Each level takes a message
 * object, optionally with a Throwable to record along with it.
 */
package com.calvedor.framework.log;

/**
 * 
 * <p><b>Title:</b><i>日志服务接口</i></p>
 * <p>Description: 框架及应用程序记录日志的统一接口</p>
 * <br>
 */
public interface IBaseLogger {

    public void debug(Object message);

    public void debug(Object message, Throwable t);

    public void info(Object message);

    public void info(Object message, Throwable t);

    public void warn(Object message);

    public void warn(Object message, Throwable t);

    public void error(Object message);

    public void error(Object message, Throwable t);
}
