package com.calvedor.framework.database.dao;

import com.calvedor.framework.database.dao.support.DialectSqlFactory;
import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.ConnectionProviderFactory;
import com.calvedor.framework.database.jdbc.support.DataSourceXmlFileParser;
import com.calvedor.framework.database.jdbc.support.QueryRunner;
import com.calvedor.framework.database.jdbc.support.XmlDataSource;
import com.calvedor.framework.util.CommonUtils;

import java.util.Iterator;

/**
 * 定义所有使用DAO底层能力的类的功能
 *
 */
public abstract class IBaseDAOSupport {

    /**
     * 数据操作对象，该对象因为不需要进行基于连接的数据处理，
     * 因此不需要在使用时进行连接的存取，从而达到多线程安全
     */
    protected static final QueryRunner QUERY_RUNNER = new QueryRunner();

    /**
     * 获取DB连接
     *
     * @param dsname 数据源名
     * @return DB连接处理器
     */
    protected ConnectionHandler getConnectionHandler(final String dsname) {
        return ConnectionProviderFactory.buildConnectionProvider().getConnection(dsname);
    }

    /**
     * 判断是否为datasource.xml中配置的数据源名, 空值表示默认数据源。
     * 以单个String参数调用(sql, param)方法时, 重载解析选中的是(dsname, sql)方法, 由此区分
     *
     * @param dsname 数据源名
     * @return 是数据源名或为空时返回true
     */
    protected boolean isDataSourceName(final String dsname) {
        // An empty name means the default data source, so it counts as a valid name.
        if (CommonUtils.assertNullString(dsname)) {
            return true;
        }
        // Scans the configured data sources on every call. A string matching none of them is taken
        // as SQL that landed in the dsname slot.
        for (Iterator i = DataSourceXmlFileParser.getDataSourceConfiguration().getXmlDatasources().iterator(); i.hasNext();) {
            if (dsname.equals(((XmlDataSource) i.next()).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 释放DB连接
     *
     * @param handler DB连接处理器
     */
    protected void releaseConnectionHandler(ConnectionHandler handler) {
        if (handler != null) {
            handler.releaseConnection();
        }
        handler = null;
    }

    /**
     * 根据指定的SQL语句获取优化后的SQL语句
     *
     * @param dbName db name
     * @param sql    指定的SQL语句
     * @return 优化后的SQL语句
     */
    protected String getOptimizedSQL(final String dbName, final String sql) {
        return DialectSqlFactory.buildDialectSql(dbName).getOptimizedSql(sql);
    }

    /**
     * 根据指定的SQL语句获取优化后的SQL语句
     *
     * @param dbName   db name
     * @param sql      指定的SQL语句
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 优化后的SQL语句
     */
    protected String getOptimizedSQL(final String dbName, final String sql, final int pageNum, final int pageSize) {
        // Converts a 1-based page into an inclusive 1-based row range. For example, pageNum 3 with
        // pageSize 10 gives rows 21 to 30. Very large page numbers or sizes overflow int.
        return DialectSqlFactory.buildDialectSql(dbName).getOptimizedSql(sql, (pageNum - 1) * pageSize + 1,
                pageNum * pageSize);
    }

}
