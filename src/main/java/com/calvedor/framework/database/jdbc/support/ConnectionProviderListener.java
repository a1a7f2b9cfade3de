/*
 * Publishes a connection provider to the servlet context when the web application starts and
 * withdraws it when the application stops. On startup it builds the provider through the factory
 * and, if one comes back, stores it under the context attribute "connectionProvider"; on shutdown
 * it removes that attribute and drops its own reference.
 */
package com.calvedor.framework.database.jdbc.support;

import com.calvedor.framework.database.jdbc.ConnectionProviderFactory;
import com.calvedor.framework.database.jdbc.IBaseConnectionProvider;
import com.calvedor.framework.log.client.LogHelper;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ConnectionProviderListener implements ServletContextListener {

    private static final String CONNECTION_PROVIDER = "connectionProvider";

    IBaseConnectionProvider connectionProvider;

    public void contextInitialized(final ServletContextEvent event) {
        connectionProvider = ConnectionProviderFactory
                .buildConnectionProvider();

        // When the factory returns null, no attribute is set and nothing is logged, so code
        // reading the attribute must handle its absence.
        if (connectionProvider != null) {
            event.getServletContext().setAttribute(CONNECTION_PROVIDER,
                    connectionProvider);

            LogHelper
                    .getApacheLog(this.getClass())
                    .info(
                            "初始化 connection provider 实例成功.现在可以通过访问 servletContext 属性 [connectionProvider]得到 IBaseConnectionProvider 的一个实例来获取数据库联接对象句柄.");
        }
    }

    public void contextDestroyed(final ServletContextEvent event) {

        event.getServletContext().removeAttribute(CONNECTION_PROVIDER);

        connectionProvider = null;

        LogHelper.getApacheLog(this.getClass()).info(
                "正在执行停止 connection provider 的操作...操作完成.");
    }
}
