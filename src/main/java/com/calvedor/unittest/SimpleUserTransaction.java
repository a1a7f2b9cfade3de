/*
 * A test UserTransaction that tracks one transaction per thread as a two-element long array: the
 * status, then the deadline. The array lives in a static ThreadLocal. Nothing is enlisted or
 * undone; commit and rollback only clear the thread's entry.
 */
package com.calvedor.unittest;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * 单元测试用的UserTransaction, 按JTA的约定把事务状态与当前线程关联,
 * 由 JNDIUnitTestHelper 绑定在 java:comp/UserTransaction
 */
public class SimpleUserTransaction implements UserTransaction {

	/** 当前线程的事务: 状态与超时时刻 */
	private static final ThreadLocal CURRENT = new ThreadLocal();

	/** 事务超时秒数, 0 为不超时 */
	private int timeout = 0;

	public void begin() throws NotSupportedException, SystemException {
		if (getStatus() != Status.STATUS_NO_TRANSACTION) {
			throw new NotSupportedException("不支持嵌套事务");
		}
		// The timeout belongs to the instance and is read at begin. For example, 30 gives now +
		// 30000 ms, while 0 gives Long.MAX_VALUE, so the transaction never expires.
		long deadline = (timeout > 0) ? System.currentTimeMillis() + timeout * 1000L : Long.MAX_VALUE;
		CURRENT.set(new long[] { Status.STATUS_ACTIVE, deadline });
	}

	public void commit() throws RollbackException, SystemException {
		int status = getStatus();
		// The status is read before end clears the entry. An expired or marked transaction
		// therefore still ends before RollbackException is thrown.
		end();
		if (status == Status.STATUS_MARKED_ROLLBACK) {
			throw new RollbackException("事务已被标记为只能回滚(或已超时), 已回滚");
		}
	}

	public void rollback() throws SystemException {
		end();
	}

	public void setRollbackOnly() throws SystemException {
		current()[0] = Status.STATUS_MARKED_ROLLBACK;
	}

	public int getStatus() throws SystemException {
		long[] tx = (long[]) CURRENT.get();
		if (tx == null) {
			return Status.STATUS_NO_TRANSACTION;
		}
		if (System.currentTimeMillis() > tx[1]) {
			return Status.STATUS_MARKED_ROLLBACK;
		}
		return (int) tx[0];
	}

	public void setTransactionTimeout(int seconds) throws SystemException {
		if (seconds < 0) {
			throw new SystemException("事务超时秒数不能为负数: " + seconds);
		}
		timeout = seconds;
	}

	private long[] current() {
		long[] tx = (long[]) CURRENT.get();
		if (tx == null) {
			throw new IllegalStateException("当前线程没有活动的事务");
		}
		return tx;
	}

	private void end() {
		// current() throws IllegalStateException when the thread has no transaction, so commit and
		// rollback fail without one; setRollbackOnly fails the same way.
		current();
		CURRENT.set(null);
	}
}
