/*
 * Entry point for client code: starts or joins a transaction through the proxy and returns it as
 * an IBaseTransaction, which the caller later commits or rolls back.
 */
package com.calvedor.framework.transaction;

/**
 * <p><b>Title:</b><i>事务代理工厂类</i></p>
 * <p>Description: 取得事务(Transaction)对象的本地代理状态的工厂类.</p>
 *
 * <br>
 *
 */
public final class TransactionInitializer {
    private TransactionInitializer() {
    }

    /**
     * 初始化并获取当前线程内有效的Transaction对象
     * 
     * @return Transaction对象
     * @throws TransactionException 事务启动异常
     */
    public static final IBaseTransaction beginTransaction() throws TransactionException {
        return new JtaTransaction(SpringJtaTransactionManagerProxy.getInstance().beginTransaction());
    }
}
