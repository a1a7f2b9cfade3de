package com.calvedor.framework.database.jdbc.support;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An interface that converts a <code>ResultSet</code> into an object.
 * <code>ResultSetTemplate</code> uses a <code>ResultSetHanlder</code> for
 * handling the retrieval of the ResultSet returned when executing a query.
 * 
 */
public interface ResultSetHandler {

    /**
     * Take a <code>ResultSet</code> and convert it into another Object.
     * 
     * @param rs
     *            The ResultSet to process.
     * @return An Object created from the ResultSet.
     * @throws SQLException
     */
    public Object handle(ResultSet rs) throws SQLException;
}
