package com.calvedor.framework.database.jdbc.lob;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 处理大数据集Lob字段对象接口
 *  
 */

public interface IBaseLobHandler {

    /**
     * Retrieve the specified BLOB column value as a byte array immediately
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnName
     *            the column name to operate on
     * @return the corresponding BLOB value as byte array
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Blob
     * @see com.calvedor.framework.database.jdbc.support.ResultSetTemplate#query(String sql,
     *      ...)
     */
    byte[] getBlobAsBytes(ResultSet rs, String columnName) throws SQLException;
    /**
     * Retrieve the specified BLOB column value as a byte array immediately
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnIndex
     *            the column index to operate on
     * @return the corresponding BLOB value as byte array
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Blob
     * @see com.calvedor.framework.database.jdbc.support.ResultSetTemplate#query(String sql,
     *      ...)
     */
    byte[] getBlobAsBytes(ResultSet rs, int columnIndex) throws SQLException;

    /**
     * Retrieve the specified BLOB column value as a binary stream on next access
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnName
     *            the column name to operate on
     * @return the corresponding BLOB value as binary stream
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Blob
     */
    InputStream getBlobAsBinaryStream(ResultSet rs, String columnName)
            throws SQLException;

    /**
     * Retrieve the specified BLOB column value as a binary stream on next
     * access
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnIndex
     *            the column index to operate on
     * @return the corresponding BLOB value as binary stream
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Blob
     */
    InputStream getBlobAsBinaryStream(ResultSet rs, int columnIndex)
            throws SQLException;

    /**
     * Retrieve the specified CLOB column value as a string immediately
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnName
     *            the column name to operate on
     * @return the corresponding CLOB value as string
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Clob
     * @see com.calvedor.framework.database.jdbc.support.ResultSetTemplate#query(String sql,
     *      Object args)
     */
    String getClobAsString(ResultSet rs, String columnName) throws SQLException;

    /**
     * Retrieve the specified CLOB column value as a string immediately
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnIndex
     *            the column index to operate on
     * @return the corresponding CLOB value as string
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Clob
     * @see com.calvedor.framework.database.jdbc.support.ResultSetTemplate#query(String sql,
     *      Object args)
     */
    String getClobAsString(ResultSet rs, int columnIndex) throws SQLException;

    /**
     * Retrieve the specified CLOB column value as an ASCII stream on next access
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnName
     *            the column name to operate on
     * @return the corresponding CLOB value as ASCII stream
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Clob
     */
    InputStream getClobAsAsciiStream(ResultSet rs, String columnName)
            throws SQLException;

    /**
     * Retrieve the specified CLOB column value as an ASCII stream on next
     * access
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnIndex
     *            the column index to operate on
     * @return the corresponding CLOB value as ASCII stream
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Clob
     */
    InputStream getClobAsAsciiStream(ResultSet rs, int columnIndex)
            throws SQLException;

    /**
     * Retrieve the specified CLOB column value as a character stream on next
     * access
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnName
     *            the column name to operate on
     * @return the corresponding CLOB value as character stream
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Clob
     */
    Reader getClobAsCharacterStream(ResultSet rs, String columnName)
            throws SQLException;

    /**
     * Retrieve the specified CLOB column value as a character stream on next
     * access
     * 
     * @param rs
     *            the ResultSet to operate on
     * @param columnIndex
     *            the column index to operate on
     * @return the corresponding CLOB value as character stream
     * @throws SQLException
     *             If a database access error occurs
     * @see java.sql.Clob
     */
    Reader getClobAsCharacterStream(ResultSet rs, int columnIndex)
            throws SQLException;

    /**
     * Return a handle for a LobCreator to be used to create the BLOB and CLOB
     * objects to insert into the database.
     * 
     * @return a handle for a LobCreator to be used to create the BLOB and CLOB
     *         objects to insert into the database
     */
    IBaseLobCreator getLobCreator();
}
