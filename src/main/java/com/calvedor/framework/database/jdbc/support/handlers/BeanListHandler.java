/*
 * Maps every row of a result set to a list of instances of the given class. It uses the Commons
 * DbUtils BeanListHandler created in the constructor, and an empty result set gives an empty list.
 */
package com.calvedor.framework.database.jdbc.support.handlers;

import com.calvedor.framework.database.jdbc.support.ResultSetHandler;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 将ResultSet的所有行映射成JavaBean列表, 交由 commons-dbutils 的 BeanListHandler 完成
 *
 */
public class BeanListHandler implements ResultSetHandler {

    private final org.apache.commons.dbutils.ResultSetHandler handler;

    public BeanListHandler(Class type) {
        this.handler = new org.apache.commons.dbutils.handlers.BeanListHandler(type);
    }

    public Object handle(ResultSet rs) throws SQLException {
        return handler.handle(rs);
    }
}
