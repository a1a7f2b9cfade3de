/*
 * Rewrites a query for Oracle row limiting by nesting it inside an outer SELECT that numbers rows
 * with ROWNUM as R_I_D_. It then filters that alias either up to an end row or between two rows.
 * SQL flagged by CommonUtils.assertNullString gives null, invalid bounds return the SQL unchanged,
 * and the one-argument form uses the configured default limit.
 */
package com.calvedor.framework.database.dao.support;

import com.calvedor.framework.Constants;
import com.calvedor.framework.database.jdbc.support.DataSourceXmlFileParser;
import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.util.CommonUtils;

public class OracleDialectSql implements IBaseDialectSql {
    
    private static final String OPTIMIZED_SQL_START = "SELECT * FROM ( SELECT E_L_B_A_T_0_.* , ROWNUM AS R_I_D_ FROM ( ";

    private static final String OPTIMIZED_SQL_BETWEEN = " ) E_L_B_A_T_0_ ) WHERE R_I_D_ BETWEEN ";
  
    private static final String OPTIMIZED_SQL_LIMIT = " ) E_L_B_A_T_0_ ) WHERE R_I_D_ <= ";
    
    private static final String SQL_AND = " AND ";
    
    /**
     * Read from the data source configuration once, when the class is initialised.
     */
    private static final int DEFAULT_ROW_LIMIT 
    = DataSourceXmlFileParser.getDataSourceConfiguration().getRowLimit();

    
    
    private static final String OPTIMIZED_SQL_START_RULE = "SELECT * FROM ( SELECT  /*+ rule */ E_L_B_A_T_0_.* , ROWNUM AS R_I_D_ FROM ( ";
    
    private static final String SQL_USE_RULE_KEY_WORDS_CONNECT ="connect";

    protected OracleDialectSql(){
        
    }
    public String getOptimizedSql(String sql){
         return getOptimizedSql(sql, DEFAULT_ROW_LIMIT);
    }
    
     
    public String getOptimizedSql(String sql, int endRowNum) {
        if(CommonUtils.assertNullString(sql)){
            return null;
        }
        // -1 disables row limiting
        if (endRowNum == Constants.DEFAULT_MANAGEMENT_ROW_LIMIT){
            return sql;
        }
        if(endRowNum < 1){
            LogHelper.getApacheLog(this.getClass()).info("endRowNum < 1,返回原sql");
            return sql;
        }
        return new StringBuffer(getOptimizedSqlStart(sql))
                          .append(sql)
                          .append(OPTIMIZED_SQL_LIMIT)
                          .append(endRowNum).toString();
    }
    
    public String getOptimizedSql(String sql, int startRowNum, int endRowNum) {
        if(CommonUtils.assertNullString(sql)){
            return null;
        }
        // Equal bounds are accepted, so (5, 5) selects just row 5. For example, (11, 20) on
        // "select * from t" ends with "... ) E_L_B_A_T_0_ ) WHERE R_I_D_ BETWEEN 11 AND 20".
        if (startRowNum < 1 || endRowNum < 1 || ((endRowNum - startRowNum) < 0)){
            LogHelper.getApacheLog(this.getClass()).info("startRowNum < 1 或 endRowNum < 1 或 endRowNum 小于 startRowNum,返回原sql");
            return sql;
        }
        // ROWNUM is assigned in the inner wrapper and filtered in the outer one. In Oracle,
        // filtering ROWNUM directly with a start above 1 would match no rows.
        return new StringBuffer(getOptimizedSqlStart(sql))
                           .append(sql)
                           .append(OPTIMIZED_SQL_BETWEEN)
                           .append(startRowNum)
                           .append(SQL_AND)
                           .append(endRowNum).toString();
    }
    
    
    // Hierarchical (CONNECT BY) queries get the rule-based optimizer hint
    private String getOptimizedSqlStart( String sql) {
        
        // The keyword matches as a plain substring anywhere in the text, and only in all-lowercase
        // or all-uppercase form.
        return (sql.indexOf(SQL_USE_RULE_KEY_WORDS_CONNECT) != -1 || 
                            sql.indexOf(
                               SQL_USE_RULE_KEY_WORDS_CONNECT
                               .toUpperCase()) != -1) ?
                            OPTIMIZED_SQL_START_RULE
                            : OPTIMIZED_SQL_START;
    }
}
