/*
 * Checked exception for transaction failures. It adds nothing to its base and passes the message
 * and optional cause straight up.
 */
package com.calvedor.framework.transaction;

import com.calvedor.framework.exception.IBaseCheckedException;

/**
 * 事务启动、提交、回滚时的异常
 *
 */
public class TransactionException extends IBaseCheckedException {

    private static final long serialVersionUID = -1390311588790505030L;

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(String message, Throwable ex) {
        super(message, ex);
    }
}
