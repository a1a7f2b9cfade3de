/*
 * Defines the contract for wrapping a query so it returns only a bounded range of rows.
 */
package com.calvedor.framework.database.dao.support;

public interface IBaseDialectSql {

    public abstract String getOptimizedSql(String sql);

    public abstract String getOptimizedSql(String sql, int endRowNum);

    public abstract String getOptimizedSql(String sql, int startRowNum, int endRowNum) ;

}
