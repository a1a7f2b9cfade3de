/*
 * Shows one page of a PageData with paging controls. doStartTag copies page size, page number, row
 * count and the first/last flags from the container into fields. When the page has rows, it also
 * stores the row list in page scope under the tag's id so the body can read it. doEndTag then,
 * unless showHtml is false, writes either a form that posts back with first, previous and next
 * buttons and their hidden page numbers, or a no-data message. The form carries every other
 * request parameter as hidden inputs so the rest of the query survives paging. Failures are
 * wrapped in FrwkWebAccessException.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.Constants;
import com.calvedor.framework.database.dao.domain.PageData;
import com.calvedor.framework.web.FrwkWebAccessException;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 自定义JSP标签，分页显示PageData对象。
 */
public class DataGridTag extends TagSupport
{
    private static final long serialVersionUID = -1390311588790505102L;
    /** 下一页链接名称 */
    private static final String NEXT_PAGE = "下页";
    /** 上一页页链接名称 */
    private static final String PRE_PAGE = "上页";
    /** 第一页页链接名称 */
    private static final String FIRST_PAGE = "首页";

    /** 要分页显示的数据 */
    private PageData dataContainer;
    /** 是否显示附加标签的HTML代码 */
    private boolean showHtml = true;
    /** 分页标签提交按钮的样式名 */
    private String styleClass = "buttonface";

    /** 每页数据条数 */
    private int pageSize;
    /** 当前页号 */
    private int paginationPageNum;
    /** 当前页的数据条数 */
    private int paginationRowCount;
    /** 是否为第一页 */
    private boolean isFirstPage;
    /** 是否为最后一页 */
    private boolean isLastPage;

    /**
     * do start.
     *
     * @return SKIP_BODY EVAL_BODY_INCLUDE
     * @throws JspException shouldn't occur.
     */
    public int doStartTag() throws JspException
    {
        try
        {
            // A missing container zeroes the row count so doEndTag prints the no-data table rather
            // than figures left over from an earlier use of this tag object, and the body is
            // skipped.
            if (dataContainer == null)
            {
                paginationRowCount = 0;
                return SKIP_BODY;
            }

            pageSize = dataContainer.getPageSize();
            paginationPageNum = dataContainer.getPageNum();
            // The number of rows on the current page, not the total; the choice between form and
            // message in printHtmlCode depends on it.
            paginationRowCount = dataContainer.getPageData().size();

            isFirstPage = dataContainer.isFirstPage();
            isLastPage = dataContainer.isLastPage();

            // The id attribute is set only for a non-empty page, so a body reading it on an empty
            // page gets nothing from this tag.
            if (paginationRowCount > 0)
            {
                pageContext.setAttribute(getId(), dataContainer.getPageData());
            }
            // EVAL_BODY_INCLUDE writes the body straight to the page, so the rows appear before
            // the controls that doEndTag adds.
            return EVAL_BODY_INCLUDE;
        }
        catch (final Exception e)
        {
            throw new FrwkWebAccessException("分页显示标签类PaginationTag在doStartTag执行期出现异常", e);
        }
    }

    /**
     * do end.
     *
     * @return EVAL_PAGE
     * @throws JspException shouldn't occur.
     */
    public int doEndTag() throws JspException
    {
        try
        {
            // With showHtml false only the body is output: no form, no buttons and no no-data
            // message.
            if (showHtml)
            {
                printHtmlCode(pageContext.getOut(), (HttpServletRequest) pageContext.getRequest());
            }
            return EVAL_PAGE;
        }
        catch (final Exception e)
        {
            throw new FrwkWebAccessException("分页显示标签类PaginationTag在doEndTag执行期出现异常", e);
        }
    }

    /**
     * 输出标签对应的HTML代码。
     *
     * @param out
     *            JspWriter。
     * @param req
     *            HttpServletRequest。
     */
    @SuppressWarnings("unchecked")
    private void printHtmlCode(JspWriter out, HttpServletRequest req)
    {
        try
        {
            final StringBuffer sb = new StringBuffer();

            if (paginationRowCount > 0)
            {
                // The form has no action attribute, so the browser posts it to the current page
                // URL.
                sb.append("<form method=\"post\""

                        + " name=\"paginationForm\">");
                sb.append("<table width=\"98%\" align=\"center\">");
                sb.append("<tr>");
                sb.append("<td align=\"left\">每页<b>");
                sb.append(pageSize);
                sb.append("</b>条数据");
                sb.append("&nbsp;&nbsp;目前在第<b>");
                sb.append(paginationPageNum);
                sb.append("</b>页");
                sb.append("</td>");

                sb.append("<td align=\"right\">");
                // First and previous buttons appear only away from the first page, so page 1 shows
                // at most a next button.
                if (!isFirstPage)
                {
                    sb.append("&nbsp;&nbsp;<input type=\"submit\"")
                            .append(" name=\"").append(Constants.PAGINATION_SUBMIT_FIRST).append("\"")
                            .append(" value=\"").append(FIRST_PAGE).append("\"")
                            .append(" class=\"").append(styleClass).append("\"").append(">");

                    sb.append("&nbsp;&nbsp;<input type=\"submit\"")
                            .append(" name=\"").append(Constants.PAGINATION_SUBMIT_PRE).append("\"")
                            .append(" value=\"").append(PRE_PAGE).append("\"")
                            .append(" class=\"").append(styleClass).append("\"").append(">");
                    // The first-page number is always 1.
                    sb.append("<input type=\"hidden\"")
                            .append(" name=\"").append(Constants.PAGINATION_FIRSTPAGENUM).append("\"")
                            .append(" value=\"").append(1).append("\"")
                            .append(">");
                    sb.append("<input type=\"hidden\"")
                            .append(" name=\"").append(Constants.PAGINATION_PREPAGENUM).append("\"")
                            .append(" value=\"");

                    sb.append(paginationPageNum - 1);
                    sb.append("\"").append(">");
                }
                // The next button and its page number appear only when the container says this is
                // not the last page.
                if (!isLastPage)
                {
                    sb.append("&nbsp;&nbsp;<input type=\"submit\"")
                            .append(" name=\"").append(Constants.PAGINATION_SUBMIT_NEXT).append("\"")
                            .append(" value=\"").append(NEXT_PAGE).append("\"")
                            .append(" class=\"").append(styleClass).append("\"").append(">");

                    sb.append("<input type=\"hidden\"")
                            .append(" name=\"").append(Constants.PAGINATION_NEXTPAGENUM).append("\"")
                            .append(" value=\"");

                    sb.append(paginationPageNum + 1);
                    sb.append("\"").append(">");
                }
                sb.append("</td>");

                sb.append("</tr>");
                sb.append("</table>");

                // 将其它请求参数作为隐藏项带到下一次提交
                final Enumeration e = req.getParameterNames();
                while (e.hasMoreElements())
                {
                    final String paramName = (String) e.nextElement();
                    // Paging buttons and page-number fields are skipped. Otherwise a button
                    // pressed on an earlier post would be resubmitted as a hidden field every
                    // time, and the old page numbers would be sent next to the new ones.
                    if (Constants.PAGINATION_SUBMIT_NEXT.equals(paramName)
                        || Constants.PAGINATION_SUBMIT_FIRST.equals(paramName)
                        || Constants.PAGINATION_SUBMIT_PRE.equals(paramName)
                        || Constants.PAGINATION_FIRSTPAGENUM.equals(paramName)
                        || Constants.PAGINATION_PREPAGENUM.equals(paramName)
                        || Constants.PAGINATION_NEXTPAGENUM.equals(paramName))
                    {
                        continue;
                    }

                    // A parameter with several values yields one hidden input per value, so
                    // ids=1&ids=2 gives two inputs named ids.
                    final String[] paramValue = req.getParameterValues(paramName);
                    for (int i = 0;i < paramValue.length;i++)
                    {
                        sb.append("<input type=\"hidden\" name=\"");
                        // Names and values come from the request, so both are escaped before going
                        // into attributes.
                        sb.append(escapeHtml(paramName));
                        sb.append("\" value=\"");
                        sb.append(escapeHtml(paramValue[i]));
                        sb.append("\">");
                    }
                }

                sb.append("</form>");
            }
            else
            {
                // Also reached when dataContainer was null, because doStartTag set the row count
                // to 0.
                sb.append("<table width=\"98%\" align=\"center\">");
                sb.append("<tr><td align=\"center\">未检索到任何所需数据</td></tr>");
                sb.append("</table>");
            }

            // The HTML is built fully first, so an exception while building writes nothing.
            out.write(sb.toString());
            out.flush();
        }
        catch (final Exception e)
        {
            throw new FrwkWebAccessException("分页显示标签类PaginationTag在输出HTML内容时出现异常", e);
        }
    }

    /**
     * 转义HTML特殊字符。
     *
     * @param text
     *            要转义的文字。
     * @return 转义后的文字，text为null时返回null。
     */
    private static String escapeHtml(String text)
    {
        // Escapes character by character, so text that already holds an entity such as &amp; is
        // escaped again and shows literally; a<"b becomes a&lt;&quot;b.
        if (text == null)
        {
            return null;
        }
        final StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0;i < text.length();i++)
        {
            final char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&#39;");
                    break;
                default:
                    buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Set the dataContainer value.
     *
     * @param dataContainer
     *            the dataContainer value to be set.
     */
    public void setDataContainer(PageData dataContainer)
    {
        // The container is read only in doStartTag, so the paging figures reflect its state at
        // that moment.
        this.dataContainer = dataContainer;
    }

    /**
     * Set the showHtml value.
     *
     * @param showHtml
     *            the showHtml value to be set.
     */
    public void setShowHtml(boolean showHtml)
    {
        this.showHtml = showHtml;
    }

    /**
     * Set the styleClass value.
     *
     * @param styleClass
     *            the styleClass value to be set.
     */
    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }
}
