/*
 * Maps a database name to a SQL dialect. A trimmed, case-insensitive "Oracle" returns one shared
 * OracleDialectSql, created on first request. A name flagged by CommonUtils.assertNullString is
 * logged and yields null, and any other name yields null without logging.
 */
package com.calvedor.framework.database.dao.support;

import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.util.CommonUtils;

public final class DialectSqlFactory {

    private static final String ORACLE_DBNAME = "Oracle";
    private static OracleDialectSql oracleDialectSql;
    

	public static IBaseDialectSql buildDialectSql(String dbName){
    	IBaseDialectSql dialectSql = null;
    	if (CommonUtils.assertNullString(dbName)){
    		LogHelper.getApacheLog(DialectSqlFactory.class).error("参数dbName不能为空字符串");
    		return dialectSql;
    	}
    	if (ORACLE_DBNAME.equalsIgnoreCase(dbName.trim())){
            if (null == oracleDialectSql){
                oracleDialectSql = new OracleDialectSql();
            }
            
    		dialectSql = oracleDialectSql;
    	}
    	return dialectSql;
    }
    
    private DialectSqlFactory(){
    	
    }
}
