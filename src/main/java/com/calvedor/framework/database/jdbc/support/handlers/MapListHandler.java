/*
 * Turns every row of a result set into a list of column-name maps, through the Commons DbUtils
 * MapListHandler. Keys are matched regardless of case, and no rows gives an empty list.
 */
package com.calvedor.framework.database.jdbc.support.handlers;

import com.calvedor.framework.database.jdbc.support.ResultSetHandler;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 将ResultSet的所有行映射成Map列表, 交由 commons-dbutils 的 MapListHandler 完成
 *
 */
public class MapListHandler implements ResultSetHandler {

    private final org.apache.commons.dbutils.ResultSetHandler handler;

    public MapListHandler() {
        this.handler = new org.apache.commons.dbutils.handlers.MapListHandler();
    }

    public Object handle(ResultSet rs) throws SQLException {
        return handler.handle(rs);
    }
}
