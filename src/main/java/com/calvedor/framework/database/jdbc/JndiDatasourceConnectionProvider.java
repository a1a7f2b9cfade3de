/*
 * Serves connections from data sources looked up through JNDI. The constructor opens an
 * InitialContext and resolves each configured entry's JNDI name to a DataSource, stored under the
 * data source name. It also records the default entry and closes the context whether or not the
 * lookups succeed. Each getConnection call takes a connection from the stored DataSource and wraps
 * it in a ConnectionHandler. A name flagged by CommonUtils.assertNullString falls back to the
 * default, and failures surface as FrwkJdbcAccessException.
 */
package com.calvedor.framework.database.jdbc;

import com.calvedor.framework.database.jdbc.support.DataSourceConfiguration;
import com.calvedor.framework.database.jdbc.support.XmlDataSource;
import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.util.CommonUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class JndiDatasourceConnectionProvider implements IBaseConnectionProvider {
    

    private Map dataSources;
    
    private String defaultDataSource;


    /**
     * Package-private, so instances come from classes in this package such as
     * ConnectionProviderFactory.
     */
    JndiDatasourceConnectionProvider(DataSourceConfiguration dsconfig) {
        init(dsconfig);
    }

    private void init(DataSourceConfiguration dsconfig) {
      
        Context initContext = createInitialContext();
        
        dataSources = new HashMap();

        try {
          for (Iterator iterator = dsconfig.getXmlDatasources().iterator();iterator.hasNext();) {
              XmlDataSource xmldatasource = (XmlDataSource)iterator.next();
              String dsname = xmldatasource.getName();
              String jndiName = xmldatasource.getJndi();
              
             if (xmldatasource.isDefaultDatasource()) {
                // With several default entries the last one iterated wins. With none, the
                // no-argument getConnection throws.
                defaultDataSource = dsname;
             }
             DataSource datasource = null;
             try {
                   // A NamingException is wrapped with the JNDI name. A bound object that is not a
                   // DataSource raises ClassCastException, which passes through unwrapped.
                   datasource = (DataSource)initContext.lookup(jndiName);
             } catch (NamingException ne) {
                   throw new FrwkJdbcAccessException(
                           new StringBuffer().append( "JndiDatasourceConnectionProvider.init()")
                           .append(": JNDI查找错误, 从JNDI InitialContext上下文对象中查找不到命名为")
                           .append( jndiName).append("的数据源对象").toString(),
                           ne );
             }

             // A lookup that returns null is treated as missing too, so every value stored in the
             // map is non-null.
             if (datasource == null) {
                 throw new FrwkJdbcAccessException(
                         new StringBuffer().append("JndiDatasourceConnectionProvider.init()")
                         .append(": JNDI查找错误, 从JNDI InitialContext上下文对象中查找不到命名为 [")
                         .append(jndiName).append("] 的数据源对象. ")
                         .append("请检查您的数据源配置文件datasource.xml, 是否存在该数据源JNDI名称?")
                         .append( "...").toString());
             }
             else {
                // Stored under the configured name rather than the JNDI name, because that is the
                // key getConnection(String) looks up. A duplicate name replaces the earlier entry.
                dataSources.put(dsname, datasource);
             }
	     
	     LogHelper.getApacheLog(this.getClass()).info(
               new StringBuffer().append("JDBC初始化信息 -- ")
               .append("JNDI查找并加载数据源成功! 该数据源的 JNDI 名称为: [ ")
               .append(jndiName).append(" ]. ").toString());
          }
        } finally {
          try {
            // Closing in finally releases the context whether init succeeds or throws. A close
            // failure is only logged, so it cannot replace the original exception.
            initContext.close();
          } catch (NamingException ex) {
        	  
            LogHelper.getApacheLog(this.getClass())
            .warn("不能够关闭 JNDI InitialContext 对象", ex);
          }
        }
    }

    private Context createInitialContext() {
        try {
            return new InitialContext();
        } catch (NamingException ne) {
            throw new FrwkJdbcAccessException(
               new StringBuffer().append("JndiDatasourceConnectionProvider.init()")
               .append(": JNDI错误, 当创建 javax.naming.InitialContext对象时").toString(),
               ne);
        }
    }

    public ConnectionHandler getConnection() {
        if (defaultDataSource == null) {
            throw new FrwkJdbcAccessException(new StringBuffer().append("JndiDatasourceConnectionProvider.getConnection()")
                    .append(": 数据源配置文件datasource.xml中没有指定默认数据源(default=\"true\")").toString());
        }
        return getConnection(defaultDataSource);
    }

    public ConnectionHandler getConnection(String dsname){
        if (CommonUtils.assertNullString(dsname)){
            return getConnection();
        }

        ConnectionHandler handler = null;
        try {
          // The name is checked before a handler is created, so an unknown name throws without
          // allocating anything. This exception is not a SQLException and escapes the catch below
          // unwrapped.
          if (!dataSources.containsKey(dsname)) {
        	  throw new FrwkJdbcAccessException(
        			  new StringBuffer().append("JndiDatasourceConnectionProvider.getConnection()")
        			  .append(": JNDI查找错误, 从JNDI InitialContext上下文对象中查找不到数据源对象[ ")
        			  .append(dsname).append(" ]. ")
        			  .append("请检查您的数据源配置文件datasource.xml, 是否存在该数据源?")
        			  .append("...").toString());
          }
          
          handler = new ConnectionHandler();
          // The handler exists before getConnection runs. On SQLException the catch releases it
          // and rethrows with the data source name and the cause.
          handler.setConnection(((DataSource) dataSources.get( dsname)).getConnection());
        }catch(SQLException sqle){
          if (handler != null){
              handler.releaseConnection();
              handler = null;
          }
          
          throw new FrwkJdbcAccessException(
                   new StringBuffer().append("JndiDatasourceConnectionProvider.getConnection()")
                   .append(": 不能够从数据源: ").append( dsname ).append(" 中获取数据库连接句柄")
                   .toString(),
          		  sqle);
        }
        
        return handler;
    }
}
