package com.calvedor.framework.database.jdbc.support;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Converts either a row from a ResultSet into various Java objects.
 * 
 * 
 */
public interface RowProcessor {

    /**
     * Create an array from a row of a ResultSet.
     * 
     * @param rs
     *            The ResultSet to convert. This implementation does not call
     *            ResultSet.next() or otherwise change the cursor position of
     *            rs.
     * @return An Object[] with the same number of elements as columns in the
     *         ResultSet.
     * @throws SQLException
     */
    public Object[] toArray(ResultSet rs) throws SQLException;

    /**
     * Create a JavaBean from a row of the ResultSet.
     * 
     * @param type
     *            The Class of the JavaBean to create. Each returned JavaBean is
     *            of this type.
     * @return A JavaBean initialized with the the data from the ResultSet.
     * @throws SQLException
     */
    public Object toBean(ResultSet rs, Class type) throws SQLException;

    /**
     * Create a <code>java.util.List</code> of JavaBeans from a ResultSet.
     * 
     * @param type
     *            The Class of the JavaBean to create. The List created will have
     *            objects of this type.
     * @return A <code>java.util.List</code> of JavaBeans.
     * @throws SQLException
     */
    public List toBeanList(ResultSet rs, Class type) throws SQLException;

    /**
     * Create a <code>Map</code> from a row of a <code>RessultSet</code>. The
     * <code>Map</code> will contain column name, value pairs.
     * 
     * @param rs
     *            The <code>ResultSet</code> to use to create a
     *            <code>Map</code>.
     */
    public Map toMap(ResultSet rs) throws SQLException;
}
