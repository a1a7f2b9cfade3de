package com.calvedor.framework.database.dao;

import com.calvedor.framework.exception.FrameworkServicesException;

/**
 * Persistence相关的一般业务异常, 用户可通过配置文件中的错误代码键值对来提供精确的错误描述
 *
 */
public class FrwkDataAccessException extends FrameworkServicesException {

    /**
     * Long型UID
     */
    private static final long serialVersionUID = -1390311588790505001L;

    /**
     * <p/>
     * 构造方法
     *
     * @param excode 错误代码
     */
    public FrwkDataAccessException(final String excode) {
        // Only forwards the error code; its handling is in FrameworkServicesException.
        super(excode);
    }

    /**
     * <p/>
     * 构造方法
     *
     * @param excode    错误代码
     * @param cause 前级异常
     */
    public FrwkDataAccessException(final String excode, final Throwable cause) {
        // Keeps the cause so the underlying JDBC or driver failure stays in the exception chain.
        super(excode, cause);
    }

}
