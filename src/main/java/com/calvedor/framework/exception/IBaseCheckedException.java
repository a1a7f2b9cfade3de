/*
 * Checked base exception whose message and optional cause go straight to Exception, so callers
 * must catch or declare it.
 */
package com.calvedor.framework.exception;

/**
 * 框架的受检异常基类
 *
 */
public class IBaseCheckedException extends Exception {

    private static final long serialVersionUID = -1390311588790505002L;

    public IBaseCheckedException(String message) {
        super(message);
    }

    public IBaseCheckedException(String message, Throwable ex) {
        super(message, ex);
    }
}
