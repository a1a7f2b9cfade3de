package com.calvedor.framework.transaction;

/**
 * <p><b>Title:</b><i>事务操作接口</i></p>
 * <p>Description: 抽象服务中的事务操作，提供统一的、简化的调用接口</p>
 *
 * <br>
 *
 */
public interface IBaseTransaction {
    /**
     * 提交由此对象代表的事务(Transaction)
     * <p>
     * 当多个服务之间的操作只能作为一个原子性整体时，直接调用该方法即可
     * @throws TransactionException 事务提交异常
     */
    void commit() throws TransactionException;

    /**
     * 回滚由此对象代表的事务(Transaction)
     * @throws TransactionException 事务回滚异常
     */
    void rollback() throws TransactionException;
}
