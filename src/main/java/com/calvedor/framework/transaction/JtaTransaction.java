/*
 * Wraps one Spring TransactionStatus and ends it through the shared
 * SpringJtaTransactionManagerProxy. The constructor is protected, so outside this package only
 * subclasses can create one.
 */
package com.calvedor.framework.transaction;

import org.springframework.transaction.TransactionStatus;

/**
 * 
 * <p><b>Title:</b><i>由服务发布者提供的本地事务操作类</i></p>
 * <p>Description: 本地事务(Transaction)的简单抽象类</p>
 *
 * <br>
 *
 */
public class JtaTransaction implements IBaseTransaction {
    private final TransactionStatus status;    
            
    /**
     * 构造本地事务的实现对象
     * @param status Spring被代理的事务状态对象引用
     */
    protected JtaTransaction(TransactionStatus status) {
        super();
        this.status = status;
    }

    /* (non-Javadoc)
     * @see com.calvedor.framework.transaction.IBaseTransaction#commit()
     */
    public void commit() throws TransactionException {
        // Commit and rollback both hand the stored status to the proxy. A second commit or
        // rollback on an already completed status fails inside Spring and surfaces as
        // TransactionException.
        SpringJtaTransactionManagerProxy.getInstance().commitTransaction(status);
    }

    /* (non-Javadoc)
     * @see com.calvedor.framework.transaction.IBaseTransaction#rollback()
     */
    public void rollback() throws TransactionException {
        SpringJtaTransactionManagerProxy.getInstance().rollbackTransaction(status);
    }
}
