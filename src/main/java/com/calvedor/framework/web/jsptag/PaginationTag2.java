/*
 * Renders a page of SQL query results as a JSP tag, plus the form that moves between pages.
 * doStartTag first checks that a pooled connection can be had. It then works out the page number,
 * row count and page count, either from the posted form or with a count query. It runs a
 * row-numbered wrapper query for the current page and stores the rows as a list in the page
 * context under the tag id, for the body to read. doEndTag writes the navigation form, whose
 * hidden fields carry the paging state into the next request.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.database.jdbc.client.JdbcUtilsHelper;
import com.calvedor.framework.web.FrwkWebAccessException;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag state lives in instance fields. initPaginationParams sets them during doStartTag, and
 * printHtmlCode reads them in doEndTag, so the two calls must run in that order on the same
 * instance.
 */
public class PaginationTag2 extends TagSupport {
    private String sql;

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Rows per page. A value of zero or less is replaced by 100 before the page count is derived.
     */
    private int pageSize = 100;

    private String poolName;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    private boolean debug = false;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Current 1-based page. It is taken from whichever posted field matches the pressed button,
     * and reset to 1 on a fresh request.
     */
    private int _brjl_pagination_pageNum = 1;

    /**
     * Total pages. It is derived only on a fresh request and echoed back through a hidden field
     * afterwards.
     */
    private int _brjl_pagination_pageCount = 1;

    /**
     * Total rows. It comes from the count query on a fresh request and from a hidden field on a
     * postback. A value of zero or less makes doEndTag print the no-data table instead of the
     * form.
     */
    private int _brjl_pagination_rowCount = 0;

    /**
     * Target of the pagination form: the last segment of the current request URI.
     */
    private String _brjl_pagination_linkPage;

    /**
     * Passed to prepareStatement with the concurrency type below, asking for a scroll-insensitive,
     * updatable result set.
     */
    int DEFAULT_SCROLL_TYPE = ResultSet.TYPE_SCROLL_INSENSITIVE;

    int DEFAULT_CONCUR_TYPE = ResultSet.CONCUR_UPDATABLE;

    int DEFAULT_HOLDABILITY = ResultSet.CLOSE_CURSORS_AT_COMMIT;

    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        Connection conn = null;
        try {
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            JspWriter out = pageContext.getOut();
            // This connection is only a probe that the pool is reachable. It is closed in the
            // finally block, and each helper opens its own connection.
            conn = JdbcUtilsHelper.getConnection(poolName);
            if (conn == null) {
                // With no connection, the body is skipped and rowCount is forced to 0. doEndTag
                // then prints the no-data table, and no list attribute is set.
                out.println("<br><center>数据库连接异常</center>");
                _brjl_pagination_rowCount = 0;
                return SKIP_BODY;
            }
            // Must run before setPageAttribute, which reads the page number it sets.
            initPaginationParams(req);
            setPageAttribute();
        } catch (Exception e) {
            System.out.print("分页显示标签类PaginationTag在执行期出现异常");
            throw new FrwkWebAccessException("分页显示标签类PaginationTag2在doStartTag执行期出现异常", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                conn = null;
            }
        }
        // EVAL_BODY_INCLUDE lets the tag body reach the list stored under the tag id.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
        JspWriter out = pageContext.getOut();
        // The form is written after the body, so the navigation appears below the rows the body
        // rendered.
        printHtmlCode(out, req);
        return EVAL_PAGE;
    }

    /**
     * 初始化分页参数
     * 
     * @param req
     */
    private void initPaginationParams(HttpServletRequest req) {
        try {
            // A non-null submit value marks a postback from the form printPaginationCode writes.
            // Each button posts its own hidden page-number field, and only the matching one is
            // read.
            String submitValue = req.getParameter("_brjl_pagination_submit");
            if (submitValue != null) {
                if (submitValue.equals("下页")) {
                    _brjl_pagination_pageNum = Integer.parseInt(req
                            .getParameter("_brjl_pagination_nextPageNum"));
                } else if (submitValue.equals("上页")) {
                    _brjl_pagination_pageNum = Integer.parseInt(req
                            .getParameter("_brjl_pagination_prePageNum"));
                } else if (submitValue.equals("尾页")) {
                    _brjl_pagination_pageNum = Integer.parseInt(req
                            .getParameter("_brjl_pagination_lastPageNum"));
                } else if (submitValue.equals("首页")) {
                    _brjl_pagination_pageNum = Integer.parseInt(req
                            .getParameter("_brjl_pagination_firstPageNum"));
                } else if (submitValue.equals("GO!")) {
                    _brjl_pagination_pageNum = Integer.parseInt(req
                            .getParameter("_brjl_pagination_pageNum"));
                }
                // On a postback the counts are trusted from hidden fields, so the count query runs
                // only on the first request. If a field is missing, parseInt throws and the
                // exception is wrapped below.
                _brjl_pagination_rowCount = Integer.parseInt(req
                        .getParameter("_brjl_pagination_rowCount"));
                _brjl_pagination_pageCount = Integer.parseInt(req
                        .getParameter("_brjl_pagination_pageCount"));
            } else {
                _brjl_pagination_pageNum = 1;
                // getRecordCount returns -1 for a blank query. When the count is not positive,
                // pageCount keeps its previous value.
                _brjl_pagination_rowCount = getRecordCount(sql);
                if (_brjl_pagination_rowCount > 0) {
                    if (pageSize <= 0)
                        pageSize = 100;
                    // Ceiling division, for example 250 rows at 100 per page: 250 % 100 = 50, so
                    // the count is 250 / 100 + 1 = 3 pages, while 200 rows give exactly 2.
                    if ((_brjl_pagination_rowCount % pageSize) == 0) {
                        _brjl_pagination_pageCount = _brjl_pagination_rowCount / pageSize;
                    } else {
                        _brjl_pagination_pageCount = (_brjl_pagination_rowCount / pageSize) + 1;
                    }
                }
            }
            // 表单提交到本页: 不采用客户端提交的_brjl_pagination_linkPage
            String requestURI = req.getRequestURI();
            // Keeps only the text after the last slash, for example "/app/list.jsp" gives
            // "list.jsp". The form therefore posts back relative to the current directory.
            _brjl_pagination_linkPage = requestURI
                    .substring(requestURI.lastIndexOf("/") + 1);
        } catch (Exception ee) {
            throw new FrwkWebAccessException("分页显示标签类PaginationTag2在初始化分页参数时出现异常", ee);
        }
    }

    /**
     * 根据<code>sql</code>获得数据，并且把值用<code>list</code>的形式保存在<code>PageConext</code>中
     * 
     */
    @SuppressWarnings("unchecked")
	private void setPageAttribute() {

        // Only zero is remapped here, not negatives. This means the pageSize == 0 whole-query
        // branch of getResultSetAsList is not reached from this tag.
        if (pageSize == 0) {
            pageSize = 100;
        }

        List tmpList = getResultSetAsList(_brjl_pagination_pageNum, pageSize, sql);

        if (tmpList != null && tmpList.size() > 0) {
            // An empty or null result still stores an empty list, so the body can iterate the
            // attribute without a null check.
            pageContext.setAttribute(getId(), tmpList);
        } else {
            pageContext.setAttribute(getId(), new ArrayList());
        }
    }

    /**
     * 转义HTML属性值中的特殊字符
     * 
     * @param value
     * @return 转义后的字符串，null时返回null
     */
    private static String escapeHtml(String value) {
        // Null passes through unchanged. Otherwise the five HTML-special characters become
        // entities, for example a"b<c becomes a&quot;b&lt;c.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            case '\'':
                escaped.append("&#39;");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * 打印出分页控制代码
     * 
     * @param out
     * @param req
     */
    @SuppressWarnings("unchecked")
	private void printHtmlCode(JspWriter out, HttpServletRequest req) {
        try {
            if (debug) {
                // Debug mode echoes the raw SQL text into the page before the form.
                out.println("<br><b>-- Begin debug SQL in PaginationTag --</b><br>");
                out.println(sql);
                out.println("<br><b>-- E n d debug SQL in PaginationTag --</b><br>");
                out.flush();
            }
            StringBuffer sb = new StringBuffer();
            if (_brjl_pagination_rowCount > 0) {
                sb.append("<script language=\"javascript\">\t\r\n");
                // Client-side check used by the form's onsubmit. It rejects an empty box, any
                // non-digit, and numbers outside 1 to maxPageCount, which is filled with pageCount
                // below.
                sb.append("function neo_sj_pagination_checkValidity(");
                sb.append("formObject,maxPageCount){\r\n");
                sb.append("\tif(formObject.value==''){\r\n");
                sb.append("\t\talert('页号不能为空！');");
                sb.append("\r\n\t\tformObject.focus();\r\n\t\treturn false;\r\n\t}\r\n");
                sb.append("\tif(formObject.value.");
                sb.append("match(/\\D/)");
                sb.append(" || formObject.value < 1 || formObject.value > maxPageCount){\r\n");
                sb.append("\t\talert('请输入正确的页号！');\r\n");
                sb.append("\t\tformObject.focus();\r\n\t\treturn false;\r\n\t}");
                sb.append("\t\t\t\r\n\treturn true;\r\n}\r\n</script>\r\n");
                sb.append("<table>");
                sb.append("<form method=\"post\" name=\"paginationForm\" action=\"");
                sb.append(escapeHtml(_brjl_pagination_linkPage));
                sb.append("\" ");
                sb.append("onsubmit=\"return ");
                sb.append("neo_sj_pagination_checkValidity(paginationForm._brjl_pagination_pageNum,");
                sb.append(_brjl_pagination_pageCount);
                sb.append(");\">");
                sb.append("<tr>");
                sb.append("<td>");

                // First and previous buttons appear only after page 1, along with their hidden
                // targets: 1, and pageNum - 1.
                if (_brjl_pagination_pageNum > 1) {
                    sb
                            .append("&nbsp;&nbsp;<input type=\"submit\" name=\"_brjl_pagination_submit\" value=\"首页\" class=\"buttonface\">");
                    sb
                            .append("&nbsp;<input type=\"submit\" name=\"_brjl_pagination_submit\" value=\"上页\" class=\"buttonface\">");
                    sb
                            .append("<input type=\"hidden\" name=\"_brjl_pagination_firstPageNum\" value=\"1\">");
                    sb
                            .append("<input type=\"hidden\" name=\"_brjl_pagination_prePageNum\" value=\"");
                    sb.append((_brjl_pagination_pageNum - 1));
                    sb.append("\">");

                }
                // Next and last buttons appear only before the final page, for example page 2 of 3
                // posts next=3 and last=3.
                if (_brjl_pagination_pageNum < _brjl_pagination_pageCount) {
                    sb
                            .append("&nbsp;<input type=\"submit\" name=\"_brjl_pagination_submit\" value=\"下页\" class=\"buttonface\">");
                    sb
                            .append("&nbsp;<input type=\"submit\" name=\"_brjl_pagination_submit\" value=\"尾页\" class=\"buttonface\">");
                    sb
                            .append("<input type=\"hidden\" name=\"_brjl_pagination_nextPageNum\" value=\"");
                    sb.append((_brjl_pagination_pageNum + 1));
                    sb.append("\">");
                    sb
                            .append("<input type=\"hidden\" name=\"_brjl_pagination_lastPageNum\" value=\"");
                    sb.append(_brjl_pagination_pageCount);
                    sb.append("\">");
                }
                sb.append("共检索到<b>");
                sb.append(_brjl_pagination_rowCount);
                sb.append("</b>条记录&nbsp;&nbsp;每页<b>");
                sb.append(pageSize);
                sb.append("</b>条&nbsp;&nbsp;目前在第<b>");
                sb.append(_brjl_pagination_pageNum);
                sb.append("</b>");
                sb.append("/");
                sb.append("<b>");
                sb.append(_brjl_pagination_pageCount);
                sb.append("</b>页&nbsp;&nbsp;到第");
                sb
                        .append("<input type=\"text\" name=\"_brjl_pagination_pageNum\" value=\"");
                sb.append(_brjl_pagination_pageNum);
                sb.append("\" size=\"4\">");
                sb.append("页");
                sb
                        .append("<input type=\"submit\" name=\"_brjl_pagination_submit\" value=\"GO!\" class=\"buttonface\">");
                // These hidden fields carry pageCount, linkPage and rowCount back, so
                // initPaginationParams can skip the count query on the next post.
                sb
                        .append("<input type=\"hidden\" name=\"_brjl_pagination_pageCount\" value=\"");
                sb.append(_brjl_pagination_pageCount);
                sb.append("\">");
                sb
                        .append("<input type=\"hidden\" name=\"_brjl_pagination_linkPage\" value=\"");
                sb.append(escapeHtml(_brjl_pagination_linkPage));
                sb.append("\">");
                sb
                        .append("<input type=\"hidden\" name=\"_brjl_pagination_rowCount\" value=\"");
                sb.append(_brjl_pagination_rowCount);
                sb.append("\">");

                // Every other request parameter is re-emitted as hidden inputs, one per value, so
                // filters survive paging. The pagination fields are excluded so that stale values
                // are not posted twice.
                Enumeration e = req.getParameterNames();
                while (e.hasMoreElements()) {
                    String paramName = (String) e.nextElement();
                    if (!paramName.equals("_brjl_pagination_submit")
                            && !paramName.equals("_brjl_pagination_firstPageNum")
                            && !paramName.equals("_brjl_pagination_prePageNum")
                            && !paramName.equals("_brjl_pagination_nextPageNum")
                            && !paramName.equals("_brjl_pagination_lastPageNum")
                            && !paramName.equals("_brjl_pagination_pageNum")
                            && !paramName.equals("_brjl_pagination_pageCount")
                            && !paramName.equals("_brjl_pagination_linkPage")
                            && !paramName.equals("_brjl_pagination_rowCount")) {
                        String[] paramValue = req.getParameterValues(paramName);
                        for (int i = 0; i < paramValue.length; i++) {
                            sb.append("<input type=\"hidden\" name=\"");
                            sb.append(escapeHtml(paramName));
                            sb.append("\" value=\"");
                            try {
                                // The value is read back as raw ISO-8859-1 bytes and decoded as
                                // GBK. If the charset is unsupported, the value is left as the
                                // container gave it.
                                paramValue[i] = new String(paramValue[i].getBytes("ISO-8859-1"),
                                        "GBK");
                            } catch (UnsupportedEncodingException uee) {
                            }
                            sb.append(escapeHtml(paramValue[i]));
                            sb.append("\">");
                        }
                    }
                }
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</form>");
                sb.append("</table>");
            } else {
                // Shown when the count is zero or negative, including after a failed connection.
                sb.append("<table><tr><td>");
                sb.append("未检索到任何所需数据");
                sb.append("</td></tr></table>");
            }
            out.write(sb.toString());
            sb = null;
        } catch (Exception ee) {
            throw new FrwkWebAccessException("分页显示标签类PaginationTag2在输出HTML内容时出现异常", ee);
        }
    }

    /**
     * 
     * 根据SQL语句获取检索到的记录数。
     * 
     * @param sql
     * @return 返回检索到的所有记录数。
     */
    private int getRecordCount(String sql) {
        // Returns -1 for a null or blank query without touching the database.
        if (sql == null || sql.trim().length() == 0) {
            return -1;
        }
        Connection conn = JdbcUtilsHelper.getConnection(poolName);
        int rowCount = -1;
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        try {
            StringBuffer optimizedQueryStr = new StringBuffer();
            // Wraps the caller's query in a count subquery, so the query must be usable as a
            // FROM-clause subquery.
            optimizedQueryStr.append("SELECT count(*) as neo_sj_cnt FROM ( ");
            optimizedQueryStr.append(sql);
            optimizedQueryStr.append(" )");
            prepstmt = conn.prepareStatement(optimizedQueryStr.toString());
            rs = prepstmt.executeQuery();
            if (rs != null) {
                if (rs.next()) {
                    rowCount = rs.getInt("neo_sj_cnt");

                } else {
                    // No row from the count query means zero. rowCount stays -1 only if
                    // executeQuery gave null.
                    rowCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrwkWebAccessException("分页显示标签类PaginationTag2在统计记录数时出现异常", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (prepstmt != null) {
                    prepstmt.close();
                    prepstmt = null;
                }
                if (conn != null) {
                    // Close errors are swallowed, so cleanup never hides the result or the
                    // exception thrown above.
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
        return rowCount;
    }

    /**
     * 
     * 把ResutlSet转换为list
     * 
     * @param rs
     * @param isPagination
     * @return List
     */
    @SuppressWarnings("unchecked")
	private List resultSetList(ResultSet rs, boolean isPagination) {
        // Returns a shared immutable empty list for a null result set.
        if (rs == null) {
            return Collections.EMPTY_LIST;
        }
        List list = new ArrayList();
        try {
            ResultSetMetaData md = rs.getMetaData();
            int columnCount = md.getColumnCount();
            md = null;

            // Rows are 1-based lists with index 0 blank, and every value is read as a string with
            // null turned into "". In the paginated form column 1 is the rid row number, so it is
            // skipped and the caller's first column lands at index 1. The trailing rid2 column is
            // kept as the last element.
            if (isPagination) {
                while (rs.next()) {
                    List rowData = new ArrayList(columnCount);
                    rowData.add(0, "");
                    for (int i = 2; i <= columnCount; i++) {
                        Object o = rs.getString(i);
                        if (o == null) {
                            o = "";
                        }
                        rowData.add(i - 1, o);
                    }
                    list.add(rowData);
                }
            } else {
                while (rs.next()) {
                    // Capacity columnCount + 1 covers the blank slot plus every column, which here
                    // all come from the caller's query.
                    List rowData = new ArrayList(columnCount + 1);
                    rowData.add(0, "");
                    for (int i = 1; i <= columnCount; i++) {
                        Object o = rs.getString(i);
                        if (o == null) {
                            o = "";
                        }
                        rowData.add(i, o);
                    }
                    list.add(rowData);
                }
            }
        } catch (Exception e) {
            throw new FrwkWebAccessException("分页显示标签类PaginationTag2在读取分页数据时出现异常", e);
        } finally {
            try {
                if (rs != null) {
                    // The result set is closed here. The statement and connection are closed by
                    // the caller's finally block.
                    rs.close();
                    rs = null;
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 根据pageNum,pageSize,sqlStr 获得ResultSet 的列数据
     * 
     * @param currentPageNum
     * @param pageSize
     * @param sqlStr
     * @return object data
     */
    @SuppressWarnings("unchecked")
	public List getResultSetAsList(int currentPageNum, int pageSize, String sqlStr) {

        List list = new ArrayList();
        PreparedStatement prepstmt = null;
        Connection conn = null;
        ResultSet rs = null;
        String cSql = null;
        try {
            // The connection is taken before the argument check, so the early null return still
            // passes through the finally block that closes it.
            conn = JdbcUtilsHelper.getConnection(poolName);
            if (currentPageNum < 1 || pageSize < 0 || sqlStr == null
                    || sqlStr.trim().length() == 0) {
                return null;
            }
            // Page 1 with pageSize 0 runs the query unwrapped and returns every row.
            if (currentPageNum == 1 && pageSize == 0) {
                prepstmt = conn.prepareStatement(sqlStr, DEFAULT_SCROLL_TYPE, DEFAULT_CONCUR_TYPE);
                rs = prepstmt.executeQuery();
                list = resultSetList(rs, false);
            } else {
                StringBuffer optimizedQueryStr = new StringBuffer();
                optimizedQueryStr
                        .append("SELECT * FROM (SELECT rownum as rid,elbat0.*,rownum as rid2  FROM (");
                optimizedQueryStr.append(sqlStr);
                optimizedQueryStr.append(") elbat0 ) WHERE rid BETWEEN ");
                optimizedQueryStr.append((currentPageNum - 1) * pageSize + 1);
                optimizedQueryStr.append(" AND ");
                optimizedQueryStr.append((currentPageNum) * pageSize);
                cSql = optimizedQueryStr.toString();
                System.out.println(cSql);
                prepstmt = conn.prepareStatement(cSql, DEFAULT_SCROLL_TYPE, DEFAULT_CONCUR_TYPE);
                rs = prepstmt.executeQuery();
                list = resultSetList(rs, true);
            }

        } catch (Exception e) {
            System.out.println(cSql);
            throw new FrwkWebAccessException("分页显示标签类PaginationTag2在取得分页数据时出现异常", e);
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (prepstmt != null)
                    prepstmt.close();
                if (conn != null)
                    conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

}
