/*
 * Implements the framework logging interface by forwarding every call, with the same arguments, to
 * one Commons Logging Log.
 */
package com.calvedor.framework.log;

import com.calvedor.framework.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p><b>Title:</b><i>基于Apache Common Logging的IBaseLogger实现</i></p>
 * <br>
 */
public class CommonLogger implements IBaseLogger {

    /**
     * Every instance logs under the single category Constants.PACKAGE, not under the calling
     * class. One level setting for that name therefore governs all messages sent through this
     * logger.
     */
    private final Log log = LogFactory.getLog(Constants.PACKAGE);

    public void debug(Object message) {
        log.debug(message);
    }

    public void debug(Object message, Throwable t) {
        log.debug(message, t);
    }

    public void info(Object message) {
        log.info(message);
    }

    public void info(Object message, Throwable t) {
        log.info(message, t);
    }

    public void warn(Object message) {
        log.warn(message);
    }

    public void warn(Object message, Throwable t) {
        log.warn(message, t);
    }

    public void error(Object message) {
        log.error(message);
    }

    public void error(Object message, Throwable t) {
        log.error(message, t);
    }
}
