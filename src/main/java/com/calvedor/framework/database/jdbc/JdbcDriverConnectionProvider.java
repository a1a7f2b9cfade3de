/*
 * Serves connections through DriverManager. The constructor loads each configured driver, indexes
 * the data source entries by name and remembers the default one. Each getConnection call opens a
 * connection from the stored URL, user name and password and wraps it in a ConnectionHandler. A
 * name flagged by CommonUtils.assertNullString falls back to the default, and failures surface as
 * FrwkJdbcAccessException.
 */
package com.calvedor.framework.database.jdbc;

import com.calvedor.framework.database.jdbc.client.JdbcUtilsHelper;
import com.calvedor.framework.database.jdbc.support.DataSourceConfiguration;
import com.calvedor.framework.database.jdbc.support.XmlDataSource;
import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.util.CommonUtils;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JdbcDriverConnectionProvider implements IBaseConnectionProvider {
    
    private Map dataSources;

    private String defaultDataSource;
    
    /**
     * Package-private, so instances come from classes in this package such as
     * ConnectionProviderFactory.
     */
    JdbcDriverConnectionProvider(DataSourceConfiguration dsconfig) {
        init(dsconfig);
    }
    
    private void init(DataSourceConfiguration dsconfig) {

        dataSources = new HashMap();

        for (Iterator iterator =dsconfig.getXmlDatasources().iterator();  iterator.hasNext();) {
            XmlDataSource xmldatasource = (XmlDataSource) iterator.next();
            String dsname = xmldatasource.getName();
            if (xmldatasource.isDefaultDatasource()) {
                // When several entries are marked default, the last one in iteration order wins.
                // With none, the no-argument getConnection throws.
                defaultDataSource = dsname;
            }

            String driver = xmldatasource.getDriver();
            // A driver that fails to load stops initialisation with an exception, so no provider
            // instance is created.
            if (!JdbcUtilsHelper.loadDriver(driver)) {
                throw new FrwkJdbcAccessException(
                   new StringBuffer().append("JdbcDriverConnectionProvider.init()")
                   .append(": 不能够正确加载并注册ＪＤＢＣ驱动: [").append(driver).append("]. ")
                   .append("请确认datasource.xml文件中的驱动名称是否正确? ")
                   .append("或者驱动类是否正确加载到了class path中?").toString());
            }
            // An entry with a duplicate name replaces the earlier one in the map.
            dataSources.put(dsname, xmldatasource);
            
            LogHelper.getApacheLog(this.getClass()).info(
                  new StringBuffer().append( "JDBC初始化信息 -- ")
                    .append("加载并注册ＪＤＢＣ驱动:[Driver ID: ")
                    .append(dsname).append(" (")
                    .append(driver).append( ")]成功.").toString());
        }
    }
    
    public ConnectionHandler getConnection() {
        if (defaultDataSource == null) {
            throw new FrwkJdbcAccessException(new StringBuffer().append("JdbcDriverConnectionProvider.getConnection()")
                    .append(": 数据源配置文件datasource.xml中没有指定默认数据源(default=\"true\")").toString());
        }
        return getConnection(defaultDataSource);
    }

    public ConnectionHandler getConnection(String dsname){
        if (CommonUtils.assertNullString(dsname)){
            // A flagged name is routed to the default data source through the no-argument
            // overload.
            return getConnection();
        }
        ConnectionHandler handler = null;
        try{

            if (!dataSources.containsKey(dsname)) {
                throw new FrwkJdbcAccessException(
                      new StringBuffer().append("JdbcDriverConnectionProvider.getConnection")
                      .append(": 数据源配置文件datasource.xml中不存在数据源: ").append(dsname).toString());
            }
            XmlDataSource xmlds =  (XmlDataSource)dataSources.get(dsname) ;  
            String url = xmlds.getUrl();
            String user   = xmlds.getUsername();
            String pwd   = xmlds.getPassword();
            handler = new ConnectionHandler();
            // DriverManager is asked for a new connection on every call; this class keeps no pool.
            handler.setConnection(DriverManager.getConnection(url, user, pwd));
        }catch(SQLException sqle){
            // Only SQLException is caught, so the unknown-name exception above passes through
            // unwrapped. A handler created before the failure is released before the wrapped
            // exception is thrown.
            if (handler != null){
                handler.releaseConnection();
                handler = null;
            }
            throw new FrwkJdbcAccessException(
                      new StringBuffer().append("JdbcDriverConnectionProvider.getConnection")
                      .append(": 不能够从数据源: ").append(dsname).append(" 中获取数据库连接句柄").toString()
                      , sqle);
        }
           
        return handler;
    }
}
