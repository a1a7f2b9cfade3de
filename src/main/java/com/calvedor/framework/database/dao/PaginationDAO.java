package com.calvedor.framework.database.dao;

import com.calvedor.framework.database.dao.domain.PageData;
import com.calvedor.framework.database.jdbc.ConnectionHandler;
import com.calvedor.framework.database.jdbc.support.ResultSetHandler;
import com.calvedor.framework.database.jdbc.support.handlers.BeanListHandler;
import com.calvedor.framework.database.jdbc.support.handlers.MapListHandler;

import java.util.Collections;
import java.util.List;

/**
 * 执行分页SQL查询
 *
 */
public class PaginationDAO extends IBaseDAOSupport {

    /**
     * 执行分页SQL查询
     *
     * @param sql      查询SQL
     * @param voClass  VO类
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String sql, final Class voClass, final int pageNum, final int pageSize) {
        // A null dsname selects the default data source.
        return pageQuery(null, sql, (Object[]) null, voClass, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     *
     * @param dsname   数据源名
     * @param sql      查询SQL
     * @param voClass  VO类
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String dsname, final String sql, final Class voClass,
                              final int pageNum, final int pageSize) {
        // With two strings, the first is only a data source name when datasource.xml configures
        // it. Otherwise the call is read as (sql, single String parameter).
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return pageQuery(null, dsname, new Object[]{sql}, voClass, pageNum, pageSize);
        }
        return pageQuery(dsname, sql, (Object[]) null, voClass, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     *
     * @param sql      查询SQL
     * @param param    查询SQL参数
     * @param voClass  VO类
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String sql, final Object param, final Class voClass,
                              final int pageNum, final int pageSize) {
        // A single parameter is wrapped in a one-element array, so a null param binds one null
        // value rather than none.
        return pageQuery(null, sql, new Object[]{param}, voClass, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     *
     * @param dsname   数据源名
     * @param sql      查询SQL
     * @param param    查询SQL参数
     * @param voClass  VO类
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String dsname, final String sql, final Object param, final Class voClass,
                              final int pageNum, final int pageSize) {
        return pageQuery(dsname, sql, new Object[]{param}, voClass, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     *
     * @param sql      查询SQL
     * @param params   查询SQL参数
     * @param voClass  VO类
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String sql, final Object[] params, final Class voClass,
                              final int pageNum, final int pageSize) {
        return pageQuery(null, sql, params, voClass, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     *
     * @param dsname   数据源名
     * @param sql      查询SQL
     * @param params   查询SQL参数
     * @param voClass  VO类
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String dsname, final String sql, final Object[] params, final Class voClass,
                              final int pageNum, final int pageSize) {
        // pagedata is filled on every path that returns normally, either from the query or by
        // makeNullPageData.
        final PageData pagedata = new PageData();
        int pageNumValue = pageNum;
        // Page numbers and sizes below 1 are clamped to 1, so the computed row range never starts
        // below row 1.
        if (pageNumValue < 1) {
            pageNumValue = 1;
        }
        int pageSizeValue = pageSize;
        if (pageSizeValue < 1) {
            pageSizeValue = 1;
        }
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                final ResultSetHandler rsh = new BeanListHandler(voClass);
                // The SQL dialect is picked from the database product name reported by the live
                // connection.
                String optimizedSQL = getOptimizedSQL(connHandler.getConnection().getMetaData()
                        .getDatabaseProductName(),
                        sql, pageNumValue, pageSizeValue);
                List list = (List) QUERY_RUNNER.query(connHandler.getConnection(), optimizedSQL, params, rsh);
                if (list != null) {
                    // Fewer rows than the page size means nothing follows, so this page is the
                    // last one.
                    if (list.size() < pageSizeValue) {
                        pagedata.setLastPage(true);
                        // A page past the end steps back one page at a time until rows appear or
                        // page 1 is reached, running one query per step. For example, 25 rows with
                        // size 10 and page 5 steps to page 4 (empty) and then page 3 (5 rows), and
                        // page 3 is reported.
                        while (list.size() == 0 && pageNumValue > 1) {
                            pageNumValue--;
                            optimizedSQL = getOptimizedSQL(connHandler.getConnection().getMetaData()
                                    .getDatabaseProductName(),
                                    sql, pageNumValue, pageSizeValue);
                            list = (List) QUERY_RUNNER.query(connHandler.getConnection(), optimizedSQL, params, rsh);
                            if (list == null) {
                                // A null result counts as empty so that the loop keeps stepping
                                // back.
                                list = Collections.EMPTY_LIST;
                            }
                        }
                    }
                } else {
                    list = Collections.EMPTY_LIST;
                }
                // Tested after the step-back loop, so a request that fell back to page 1 is still
                // flagged as the first page.
                if (pageNumValue == 1) {
                    pagedata.setFirstPage(true);
                }
                pagedata.setPageNum(pageNumValue);
                pagedata.setPageSize(pageSizeValue);
                pagedata.setPageData(list);
                // An empty first page reports rows 0 to 0, meaning no rows at all.
                if (pagedata.isFirstPage() && list.size() == 0) {
                    pagedata.setFirstRowNum(0);
                } else {
                    // For example, page 3 of size 10 starts at row 21.
                    pagedata.setFirstRowNum((pageNumValue - 1) * pageSizeValue + 1);
                }
                if (pagedata.isLastPage()) {
                    // On the last page the range ends at the actual row count. For example, page 3
                    // of size 10 holding 5 rows ends at 25, and an empty page 1 ends at 0.
                    pagedata.setLastRowNum((pageNumValue - 1) * pageSizeValue + list.size());
                } else {
                    // Not known to be the last page, so the page is taken as full. For example,
                    // page 3 of size 10 ends at 30.
                    pagedata.setLastRowNum(pageNumValue * pageSizeValue);
                }
            } else {
                // An unusable connection yields an empty result with page number 0 rather than an
                // exception.
                makeNullPageData(pagedata);
            }
        } catch (Exception ex) {
            makeNullPageData(pagedata);
            throw new FrwkDataAccessException("执行PaginationDAO.pageQuery时出错", ex);
        } finally {
            // The connection is released on every path, including the exception path.
            releaseConnectionHandler(connHandler);
        }
        return pagedata;
    }

    /**
     * 创建默认的空分页数据
     *
     * @param pagedata 分页数据
     */
    private void makeNullPageData(final PageData pagedata) {
        // Page number and size 0 set this apart from a real empty query result, which reports page
        // 1.
        pagedata.setFirstPage(true);
        pagedata.setLastPage(true);
        pagedata.setPageNum(0);
        pagedata.setPageSize(0);
        pagedata.setPageData(Collections.EMPTY_LIST);
        pagedata.setFirstRowNum(0);
        pagedata.setLastRowNum(0);
    }

    /**
     * 执行分页SQL查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param sql      查询SQL
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String sql, final int pageNum, final int pageSize) {
        // This group of overloads returns each row as a Map instead of a bean.
        return pageQuery(null, sql, (Object[]) null, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param dsname   数据源名
     * @param sql      查询SQL
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String dsname, final String sql, final int pageNum,
                              final int pageSize) {
        // Same two-string rule as above: an unconfigured first string is the SQL, and the second
        // string is its parameter.
        if (!isDataSourceName(dsname)) { // 实为以(sql, String参数)的调用
            return pageQuery(null, dsname, new Object[]{sql}, pageNum, pageSize);
        }
        return pageQuery(dsname, sql, (Object[]) null, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param sql      查询SQL
     * @param param    查询SQL参数
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String sql, final Object param,
                              final int pageNum, final int pageSize) {
        // A single parameter is wrapped, so a null param binds one null value.
        return pageQuery(null, sql, new Object[]{param}, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param dsname   数据源名
     * @param sql      查询SQL
     * @param param    查询SQL参数
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String dsname, final String sql, final Object param,
                              final int pageNum, final int pageSize) {
        return pageQuery(dsname, sql, new Object[]{param}, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param sql      查询SQL
     * @param params   查询SQL参数
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String sql, final Object[] params,
                              final int pageNum, final int pageSize) {
        return pageQuery(null, sql, params, pageNum, pageSize);
    }

    /**
     * 执行分页SQL查询
     * 本查询方法与前述查询方法的区别在于返回查询数据是基于ResultSet map list数据
     *
     * @param dsname   数据源名
     * @param sql      查询SQL
     * @param params   查询SQL参数
     * @param pageNum  页码
     * @param pageSize 页面大小
     * @return 分页数据结果集
     */
    public PageData pageQuery(final String dsname, final String sql, final Object[] params,
                              final int pageNum, final int pageSize) {
        // Same paging, step-back and row-number rules as the bean version above, so any change
        // must be made in both methods.
        final PageData pagedata = new PageData();
        int pageNumValue = pageNum;
        if (pageNumValue < 1) {
            pageNumValue = 1;
        }
        int pageSizeValue = pageSize;
        if (pageSizeValue < 1) {
            pageSizeValue = 1;
        }
        ConnectionHandler connHandler = null;
        try {
            connHandler = getConnectionHandler(dsname);
            if (connHandler.canWork()) {
                // Rows come back as maps rather than as instances of a VO class.
                final MapListHandler rsh = new MapListHandler();
                String optimizedSQL = getOptimizedSQL(connHandler.getConnection().getMetaData()
                        .getDatabaseProductName(),
                        sql, pageNumValue, pageSizeValue);
                List list = (List) QUERY_RUNNER.query(connHandler.getConnection(), optimizedSQL, params, rsh);
                if (list != null) {
                    if (list.size() < pageSizeValue) {
                        pagedata.setLastPage(true);
                        while (list.size() == 0 && pageNumValue > 1) {
                            pageNumValue--;
                            optimizedSQL = getOptimizedSQL(connHandler.getConnection().getMetaData()
                                    .getDatabaseProductName(),
                                    sql, pageNumValue, pageSizeValue);
                            list = (List) QUERY_RUNNER.query(connHandler.getConnection(), optimizedSQL, params, rsh);
                            if (list == null) {
                                list = Collections.EMPTY_LIST;
                            }
                        }
                    }
                } else {
                    list = Collections.EMPTY_LIST;
                }
                if (pageNumValue == 1) {
                    pagedata.setFirstPage(true);
                }
                pagedata.setPageNum(pageNumValue);
                pagedata.setPageSize(pageSizeValue);
                pagedata.setPageData(list);
                if (pagedata.isFirstPage() && list.size() == 0) {
                    pagedata.setFirstRowNum(0);
                } else {
                    pagedata.setFirstRowNum((pageNumValue - 1) * pageSizeValue + 1);
                }
                if (pagedata.isLastPage()) {
                    pagedata.setLastRowNum((pageNumValue - 1) * pageSizeValue + list.size());
                } else {
                    pagedata.setLastRowNum(pageNumValue * pageSizeValue);
                }
            } else {
                makeNullPageData(pagedata);
            }
        } catch (Exception ex) {
            makeNullPageData(pagedata);
            throw new FrwkDataAccessException("执行PaginationDAO.pageQuery时出错", ex);
        } finally {
            releaseConnectionHandler(connHandler);
        }
        return pagedata;
    }

}
