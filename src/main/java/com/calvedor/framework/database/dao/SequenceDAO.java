/*
 * Reads the next value of a database sequence by running a one-row select from dual on the named
 * data source, or on the local one when the name is null. The sequence name is checked against a
 * pattern before it is spliced into the SQL. The row is mapped onto a Sequence bean and the
 * connection is released in finally, and the value is returned as a string.
 */
package com.calvedor.framework.database.dao;

import com.calvedor.framework.database.dao.domain.Sequence;
import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.support.ResultSetHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanHandler;

import java.util.regex.Pattern;

/**
 * 
 * <pre>
 * Oracle获取序列
 * </pre>
 * 
 */
public class SequenceDAO extends IBaseDAOSupport {

    /**
     * 将ResultSet的第一行映射成一个Sequence类对象(本地数据源)
     */
    private static final ResultSetHandler SEQUENCE_RSH = new BeanHandler(Sequence.class);

    /**
     * Oracle对象名(可带模式名、数据库链接,支持双引号标识符)
     */
    private static final String IDENTIFIER = "(?:[\\p{L}][\\p{L}\\p{N}_$#]*|\"[^\"']+\")";

    /**
     * Accepts one or more dot-separated identifiers, optionally followed by @ and a dotted link
     * name; each identifier is a letter followed by letters, digits, _, $ or #, or a double-quoted
     * run without quotes or apostrophes, so app.ORDER_SEQ@remote passes while spaces or semicolons
     * fail.
     */
    private static final Pattern SEQUENCE_NAME_PATTERN = Pattern.compile(
            IDENTIFIER + "(?:\\." + IDENTIFIER + ")*(?:@" + IDENTIFIER + "(?:\\." + IDENTIFIER + ")*)?");
    
    public SequenceDAO() {
    }

    /**
     * 获取序列值(本地数据源)
     * 
     * @param seqName
     *            序列名称
     * @return 序列值
     */
    public String getNextId(String seqName) {

        return getNextId(null, seqName);
    }

    /**
     * 获取序列值(指定数据源)
     * 
     * @param dsname
     *            配置文件中数据库连接对应的逻辑名称
     * @param seqName
     *            序列名称
     * @return 序列值
     */
    public String getNextId(String dsname, String seqName) {

        Sequence sequence = null;
        ConnectionHandler connHandler = null;
        // 获取序列值
        try {
                connHandler = getConnectionHandler(dsname);
		if (connHandler.canWork()) {
		// The check runs inside the try after the connection is obtained, so a rejected or null
		// name reaches the caller wrapped in FrwkDataAccessException.
		if (seqName == null || !SEQUENCE_NAME_PATTERN.matcher(seqName).matches()) {
			throw new IllegalArgumentException("序列名称不合法: " + seqName);
		}
		// SELECT <SeqName> as name, <SeqName>.NEXTVAL as nextId from DUAL
		String sql = new StringBuffer(64).append("select '").append(seqName).append("' as name,").append(seqName).append(
				".nextval as nextId from dual").toString();
	
			sequence = (Sequence) QUERY_RUNNER.query(connHandler.getConnection(), sql, SEQUENCE_RSH);
		}
		} catch (Exception ex) {
		sequence =  null;
		throw new FrwkDataAccessException("执行SequenceDAO.getNextId时出错",ex);		
		}
	finally
		{
		releaseConnectionHandler(connHandler);
		}
		// Null covers a handler that could not work and a query whose handler returned null.
		if(null==sequence)	return null;
		else 	return sequence.getNextId().toString();
    }
}
