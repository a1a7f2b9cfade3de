/*
 * Signals data source and connection failures, built from a message alone or from a message and
 * its cause. It is thrown without throws clauses.
 */
package com.calvedor.framework.database.jdbc;

import com.calvedor.framework.exception.FrameworkServicesException;

public class FrwkJdbcAccessException extends FrameworkServicesException {
    
    private static final long serialVersionUID = -1390311588790505010L;
    
    public FrwkJdbcAccessException(String excode){
        super(excode);
    }

    public FrwkJdbcAccessException(String excode, Throwable ex){
        super(excode, ex);
    }


}
