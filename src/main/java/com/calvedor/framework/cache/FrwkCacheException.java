package com.calvedor.framework.cache;

import com.calvedor.framework.exception.FrameworkServicesException;

/**
 * framework cache相关的一般业务异常, 用户可通过配置文件中的错误代码键值对来提供精确的错误描述
 *
 */
public class FrwkCacheException extends FrameworkServicesException {

    /**
     * Long型UID
     */
    private static final long serialVersionUID = -1390311588790505097L;

    /**
     * <p/>
     * 构造方法
     *
     * @param excode 错误代码
     */
    public FrwkCacheException(final String excode) {
        // Only forwards the error code; its lookup and message handling happen in
        // FrameworkServicesException.
        super(excode);
    }

    /**
     * <p/>
     * 构造方法
     *
     * @param excode    错误代码
     * @param ex 异常
     */
    public FrwkCacheException(final String excode, final Throwable ex) {
        // Keeps the cause so the original failure stays in the exception chain.
        super(excode, ex);
    }

}
