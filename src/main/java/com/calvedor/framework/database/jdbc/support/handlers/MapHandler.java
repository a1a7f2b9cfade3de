/*
 * Turns the first row of a result set into a map from column name to value, through the Commons
 * DbUtils MapHandler. The library's maps look up column names regardless of case.
 */
package com.calvedor.framework.database.jdbc.support.handlers;

import com.calvedor.framework.database.jdbc.support.ResultSetHandler;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 将ResultSet的第一行映射成一个Map, 交由 commons-dbutils 的 MapHandler 完成
 *
 */
public class MapHandler implements ResultSetHandler {

    private final org.apache.commons.dbutils.ResultSetHandler handler;

    public MapHandler() {
        this.handler = new org.apache.commons.dbutils.handlers.MapHandler();
    }

    public Object handle(ResultSet rs) throws SQLException {
        return handler.handle(rs);
    }
}
