/*
 * Runs transactions through DAOHelper's begin, commit and rollback, and after each step reads the
 * JTA status straight from java:comp/UserTransaction. A second commit must fail, a second rollback
 * only logs, and a commit after setRollbackOnly must end with no transaction active. A last check
 * reads attributes from the servlet context that BaseTestCase provides.
 */
package com.calvedor.framework.transaction;

import com.calvedor.framework.database.dao.client.DAOHelper;
import com.calvedor.unittest.BaseTestCase;

import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * JTA 事务: DAOHelper -> TransactionInitializer -> Spring JtaTransactionManager -> java:comp/UserTransaction
 */
public class JtaTransactionTest extends BaseTestCase {

	/**
	 * Looks up the UserTransaction anew on each call and returns its javax.transaction.Status
	 * code.
	 */
	private static int status() throws Exception {
		return ((UserTransaction) new InitialContext().lookup("java:comp/UserTransaction")).getStatus();
	}

	public void testBeginThenCommit() throws Exception {
		IBaseTransaction tx = DAOHelper.beginTransaction();
		assertEquals(Status.STATUS_ACTIVE, status());
		DAOHelper.commitTransaction(tx);
		assertEquals(Status.STATUS_NO_TRANSACTION, status());
		try {
			// Committing a finished transaction throws TransactionException, and its cause is
			// another TransactionException.
			DAOHelper.commitTransaction(tx);
			fail();
		} catch (TransactionException e) {
			assertTrue(e.getCause() instanceof TransactionException);
		}
	}

	public void testBeginThenRollback() throws Exception {
		IBaseTransaction tx = DAOHelper.beginTransaction();
		assertEquals(Status.STATUS_ACTIVE, status());
		DAOHelper.rollbackTransaction(tx);
		assertEquals(Status.STATUS_NO_TRANSACTION, status());
		// 已结束的事务再回滚: 记录错误日志后返回
		DAOHelper.rollbackTransaction(tx);
		// The repeated rollback must leave the status unchanged instead of throwing.
		assertEquals(Status.STATUS_NO_TRANSACTION, status());
	}

	public void testCommitAfterSetRollbackOnlyRollsBack() throws Exception {
		IBaseTransaction tx = DAOHelper.beginTransaction();
		((UserTransaction) new InitialContext().lookup("java:comp/UserTransaction")).setRollbackOnly();
		try {
			// The commit is expected to throw, yet the status afterwards is NO_TRANSACTION, which
			// shows the transaction was rolled back and not left open.
			DAOHelper.commitTransaction(tx);
			fail();
		} catch (TransactionException e) {
			assertEquals(Status.STATUS_NO_TRANSACTION, status());
		}
	}

	/**
	 * "appName" resolves to "calvedor", and an unknown attribute name gives null rather than an
	 * error.
	 */
	public void testServletContextServesUnittestContextProperties() {
		assertEquals("calvedor", getServletContext().getAttribute("appName"));
		assertNull(getServletContext().getAttribute("nope"));
	}
}
