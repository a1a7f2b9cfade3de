/*
 * Supplies connection handlers from the default or a named data source.
 */
package com.calvedor.framework.database.jdbc;

public interface IBaseConnectionProvider {
    public ConnectionHandler getConnection();
    
    public ConnectionHandler getConnection(String dsname);
}
