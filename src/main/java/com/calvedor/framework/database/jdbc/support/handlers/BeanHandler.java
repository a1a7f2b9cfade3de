/*
 * Maps the first row of a result set to a new instance of the given class. It delegates to the
 * Commons DbUtils BeanHandler built once in the constructor, and with no rows the library returns
 * null.
 */
package com.calvedor.framework.database.jdbc.support.handlers;

import com.calvedor.framework.database.jdbc.support.ResultSetHandler;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 将ResultSet的第一行映射成一个JavaBean, 交由 commons-dbutils 的 BeanHandler 完成
 *
 */
public class BeanHandler implements ResultSetHandler {

    private final org.apache.commons.dbutils.ResultSetHandler handler;

    public BeanHandler(Class type) {
        this.handler = new org.apache.commons.dbutils.handlers.BeanHandler(type);
    }

    public Object handle(ResultSet rs) throws SQLException {
        return handler.handle(rs);
    }
}
