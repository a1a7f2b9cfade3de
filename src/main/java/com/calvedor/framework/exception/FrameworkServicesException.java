/*
 * Unchecked base exception that carries a code as its message, optionally with the underlying
 * cause, so framework failures need no throws clause.
 */
package com.calvedor.framework.exception;

/**
 * 框架服务的非受检异常, 各 Frwk*Exception 的基类
 *
 */
public class FrameworkServicesException extends RuntimeException {

    private static final long serialVersionUID = -1390311588790505001L;

    public FrameworkServicesException(String excode) {
        super(excode);
    }

    public FrameworkServicesException(String excode, Throwable ex) {
        super(excode, ex);
    }
}
