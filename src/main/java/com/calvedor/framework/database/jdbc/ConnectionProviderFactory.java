/*
 * Chooses one connection provider from the configured entry type when the class is initialised.
 * PRODUCT gives a JNDI-backed provider and TEST a DriverManager-backed one, both compared
 * case-insensitively. buildConnectionProvider then returns that same instance on every call.
 */
package com.calvedor.framework.database.jdbc;

import com.calvedor.framework.database.jdbc.support.DataSourceConfiguration;
import com.calvedor.framework.database.jdbc.support.DataSourceXmlFileParser;


public final class ConnectionProviderFactory {
    
    private static final String TEST = "TEST";
    private static final String PRODUCT = "PRODUCT";

    private static final DataSourceConfiguration CONFIG = DataSourceXmlFileParser.getDataSourceConfiguration();
    
    private static final String TYPE = CONFIG.getManagementEntrytype();
    
    private static IBaseConnectionProvider IBASE_CONN_PROVIDER;
    

    static{

        if (PRODUCT.equalsIgnoreCase(TYPE)){
            IBASE_CONN_PROVIDER = new JndiDatasourceConnectionProvider(CONFIG);
        }
        else if ( TEST.equalsIgnoreCase( TYPE )){
            IBASE_CONN_PROVIDER = new JdbcDriverConnectionProvider(CONFIG);
        }else{
            IBASE_CONN_PROVIDER = null;
             // Throwing here aborts class initialisation. The JVM raises
             // ExceptionInInitializerError, and every later use of the class fails with
             // NoClassDefFoundError.
             throw new FrwkJdbcAccessException("当执行 ConnectionProviderFactory.buildConnectionProvider "
                    + "方法时出错，导致错误的原因为：数据源配置文件 datasource.xml 中"
                    + " Management-Entrytype 属性的值 必须为 "
                    + PRODUCT
                    + " 或 " + TEST + "! ") ;
            
        }
    }    
    public static IBaseConnectionProvider buildConnectionProvider() {

        return IBASE_CONN_PROVIDER;
    }
    
    private ConnectionProviderFactory(){ }
}
