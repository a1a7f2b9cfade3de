/*
 * Holds one JtaTransactionManager and one default transaction definition, created when the class
 * loads, and exposes package-private begin, commit and rollback calls on them.
 * TransactionInitializer calls beginTransaction and wraps the returned status in a JtaTransaction,
 * whose commit and rollback come back here with that status. Every call turns any exception from
 * Spring into a TransactionException that keeps the original as its cause.
 */
package com.calvedor.framework.transaction;

import javax.transaction.UserTransaction;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.jta.JtaTransactionManager;
import org.springframework.transaction.support.DefaultTransactionDefinition;

 /**
 * <p><b>Title:</b><i>Spring管理的JTA事务管理器代理类</i></p>
 * <p>Description: Spring管理的JTA事务管理器代理类</p>
 *
 * <br>
 *
 */
public final class SpringJtaTransactionManagerProxy {
     /**
      * DefaultTransactionDefinition means PROPAGATION_REQUIRED with default isolation, so
      * beginning while a transaction is already active on the thread joins it rather than starting
      * a new one.
      */
     private static final TransactionDefinition TRANSACTION_DEFINITION = new DefaultTransactionDefinition();    
     private static final JtaTransactionManager JTA_TRANSACTION_MANAGER;
     private static final SpringJtaTransactionManagerProxy INSTANCE;
     
     static {
         // The manager is built before INSTANCE, so getInstance never hands out a proxy whose
         // manager is unset.
         JTA_TRANSACTION_MANAGER = new JtaTransactionManager((UserTransaction)null);
         INSTANCE = new SpringJtaTransactionManagerProxy();
     }
     
     static SpringJtaTransactionManagerProxy getInstance() {
         return INSTANCE;
     }
    
     private SpringJtaTransactionManagerProxy() {}
     
    /**
     * 按默认事务定义取出一个事务并启动
     * @return 事务的TransactionStatus对象
     * @throws TransactionException 事务启动异常
     */
    TransactionStatus beginTransaction() throws TransactionException {
        TransactionStatus status = null;
        try {
            status = JTA_TRANSACTION_MANAGER.getTransaction(TRANSACTION_DEFINITION);
        } catch(Exception e) {
            throw new TransactionException("事务启动异常", e);
        }
        return status;
    }
    
    /**
     * 提交指定的事务
     * @param status 事务对象
     * @throws TransactionException 事务提交异常
     */
    void commitTransaction(TransactionStatus status) throws TransactionException {
        try {
            JTA_TRANSACTION_MANAGER.commit(status);
        } catch(Exception e) {
            throw new TransactionException("事务提交异常", e);
        }
    }
    
    /**
     * 回滚指定的事务
     * @param status 事务对象
     * @throws TransactionException 事务回滚异常
     */
    void rollbackTransaction(TransactionStatus status) throws TransactionException {
        try {
            JTA_TRANSACTION_MANAGER.rollback(status);
        } catch(Exception e) {
            throw new TransactionException("事务回滚异常", e);
        }
    }
}
