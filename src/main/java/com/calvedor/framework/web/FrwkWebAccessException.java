package com.calvedor.framework.web;

import com.calvedor.framework.exception.FrameworkServicesException;

/**
 * Exception of the framework while handling Web access occurred.
 */
public class FrwkWebAccessException extends FrameworkServicesException {

    /**
     * Thrown by the JSP tags in this package to wrap any failure during output. The message text
     * and the cause go unchanged to FrameworkServicesException.
     */
    private static final long serialVersionUID = -1390311588790505099L;

    /**
     * Construct an exception with the specified detail message.
     * 
     * @param excode
     *            the detail message.
     */
    public FrwkWebAccessException(String excode) {
        super(excode);
    }

    /**
     * Construct an exception with the specified detail message and cause of this
     * exception.
     * 
     * @param excode
     *            the detail message.
     * @param ex
     *            the cause.
     */
    public FrwkWebAccessException(String excode, Throwable ex) {
        super(excode, ex);
    }

}
