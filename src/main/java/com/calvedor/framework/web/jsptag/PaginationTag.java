/*
 * A JSP tag that splits a List into pages and shows one page at a time. doStartTag reads the
 * requested page number from the request, works out the row and page counts, and puts the current
 * page's sublist in page scope under the tag id before the body runs. doEndTag then writes an HTML
 * form with the counts, navigation buttons, a go-to field and hidden copies of the other request
 * parameters, so the next POST brings back the same query. The count and page-number fields set in
 * doStartTag are read in doEndTag, so the start tag must run first.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.Constants;
import com.calvedor.framework.util.CommonUtils;
import com.calvedor.framework.web.FrwkWebAccessException;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *此类为自定义的一个标签类，主要实现对页面先进行分页然后进行输出
 */
public class PaginationTag extends TagSupport
{
	private static final long serialVersionUID = -1390311588790505108L;

	/**
	 * Names of the hidden fields that carry the row and page counts back in the next request; when
	 * both come back, initPaginationParams reuses them instead of reading the list's size again.
	 */
	private static final String PAGINATION_PAGECOUNT = "pagination_pageCount";

	private static final String PAGINATION_ROWCOUNT = "pagination_rowCount";

	/**
	 * Button labels only; initPaginationParams tells which button was pressed by the submit
	 * button's name, never by its label.
	 */
	private static final String GO_PAGE = "转到";

	private static final String LAST_PAGE = "尾页";

	private static final String NEXT_PAGE = "下页";

	private static final String PRE_PAGE = "上页";

	private static final String FIRST_PAGE = "首页";

	private static final int DEFAULT_PAGE_SIZE = 20;

	/**
	 * The full list to page through; null is treated as having no data.
	 */
	private List dataContainer;

	private int pageSize = DEFAULT_PAGE_SIZE;

	private boolean showHtml = true;

	private String styleClass = "buttonface";

	/**
	 * Current page, page count and row count are set by initPaginationParams and then read by
	 * setPageAttribute and printHtmlCode.
	 */
	private int paginationPageNum = 1;

	private int paginationPageCount = 1;

	private int paginationRowCount = 0;

	/**
	 * Returns SKIP_BODY only when there is no list; otherwise the body is always included, even
	 * for an empty list.
	 */
	public int doStartTag() throws JspException
	{
		try
		{
			if (dataContainer == null)
			{
				paginationRowCount = 0;
				return SKIP_BODY;
			}
			else
			{
				initPaginationParams((HttpServletRequest) pageContext
						.getRequest());
				// With zero rows no sublist is stored, so the body should not expect the id
				// attribute to be set.
				if (paginationRowCount > 0)
				{
					setPageAttribute();
				}
				return EVAL_BODY_INCLUDE;
			}
		}
		catch (Exception ex)
		{
			// Any failure, such as a page number that is not an integer, is wrapped in
			// FrwkWebAccessException.
			throw new FrwkWebAccessException("分页显示标签类PaginationTag在doStartTag执行期出现异常", ex);
		}
	}

	public int doEndTag() throws JspException
	{
		try
		{
			// When showHtml is false, only the sublist is exposed and the page must draw its own
			// navigation.
			if (showHtml)
			{
				printHtmlCode(pageContext.getOut(), (HttpServletRequest) pageContext
						.getRequest());
			}
			return EVAL_PAGE;
		}
		catch (Exception ex)
		{
			throw new FrwkWebAccessException("分页显示标签类PaginationTag在doEndTag执行期出现异常", ex);
		}
	}

	/**
	 * 初始化页面参数 
	 */
	private void initPaginationParams(HttpServletRequest req)
	{
		// Page number precedence: next, previous, last, first, go-to, then a plain page-number
		// parameter, then a request attribute of that name, else 1; the first submit name with a
		// non-empty value wins, e.g. a next button posted with next-page value "3" gives page 3.
		try
		{
			/*
			 * 获取需要显示的页码
			 */
			String submitSign = null;
			// Set once a source is found, so every later source is skipped.
			boolean isGetSubmit = false;
			submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_NEXT);
			if (CommonUtils.assertNotNullString(submitSign))
			{
				//提交“下一页”
				isGetSubmit = true;
				paginationPageNum = Integer.parseInt(req
						.getParameter(Constants.PAGINATION_NEXTPAGENUM));
			}
			if (!isGetSubmit)
			{
				submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_PRE);
				if (CommonUtils.assertNotNullString(submitSign))
				{
					//提交“上一页”
					isGetSubmit = true;
					paginationPageNum = Integer.parseInt(req
							.getParameter(Constants.PAGINATION_PREPAGENUM));
				}
			}
			if (!isGetSubmit)
			{
				submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_LAST);
				if (CommonUtils.assertNotNullString(submitSign))
				{
					//提交“尾页”
					isGetSubmit = true;
					paginationPageNum = Integer.parseInt(req
							.getParameter(Constants.PAGINATION_LASTPAGENUM));
				}
			}
			if (!isGetSubmit)
			{
				submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_FIRST);
				if (CommonUtils.assertNotNullString(submitSign))
				{
					//提交“首页”
					isGetSubmit = true;
					paginationPageNum = Integer.parseInt(req
							.getParameter(Constants.PAGINATION_FIRSTPAGENUM));
				}
			}
			if (!isGetSubmit)
			{
				submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_GOTO);
				if (CommonUtils.assertNotNullString(submitSign))
				{
					//提交“转到某一页”
					isGetSubmit = true;
					paginationPageNum = Integer.parseInt(req
							.getParameter(Constants.PAGINATION_PAGENUM));
				}
			}
			if (!isGetSubmit)
			{
				//从请求参数中获取页码
				String paramPageNum = req.getParameter(Constants.PAGINATION_PAGENUM);
				if (CommonUtils.assertNotNullString(paramPageNum))
				{
					isGetSubmit = true;
					paginationPageNum = Integer.parseInt(paramPageNum);
				}
			}
			if (!isGetSubmit)
			{
				//从请求属性中获取页码
				String paramPageNum = (String) req.getAttribute(Constants.PAGINATION_PAGENUM);
				if (CommonUtils.assertNotNullString(paramPageNum))
				{
					isGetSubmit = true;
					paginationPageNum = Integer.parseInt(paramPageNum);
				}
			}
			if (!isGetSubmit)
			{
				paginationPageNum = 1;
			}

			/*
			 * 如果前一页提交的页面有PAGINATION_PAGECOUNT这个参数，则说明已经计算过页码了，不再重复计算
			 */
			String paramRowCount = req.getParameter(PAGINATION_ROWCOUNT);
			String paramPageCount = req.getParameter(PAGINATION_PAGECOUNT);
			if (CommonUtils.assertNotNullString(paramRowCount)
					&& CommonUtils.assertNotNullString(paramPageCount))
			{
				paginationRowCount = Integer.parseInt(paramRowCount);
				paginationPageCount = Integer.parseInt(paramPageCount);
			}
			else
			{
				/*
				 *首次进入此页面，则首先要计算出总记录条目及显示页数
				 */
				paginationRowCount = this.dataContainer.size();
				// Changes the field itself, so setPageAttribute and the printed "per page" figure
				// also use the default of 20.
				if (pageSize <= 0)
				{
					pageSize = DEFAULT_PAGE_SIZE;
				}
				// Rounds the page count up: 45 rows at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3
				// pages; 40 rows gives exactly 2; 0 rows gives 0.
				if (paginationRowCount % pageSize == 0)
				{
					paginationPageCount = paginationRowCount / pageSize;
				}
				else
				{
					paginationPageCount = paginationRowCount / pageSize + 1;
				}
			}
		}
		catch (Exception ex)
		{
			throw new FrwkWebAccessException("分页显示标签类PaginationTag在初始化页面参数时时出现异常",
					ex);
		}
	}

	/**
	 * 设置页面变量值
	 */
	private void setPageAttribute()
	{
		// Page 2 at 20 per page covers indexes 20 to 40, with the end excluded.
		int startIndex = (paginationPageNum - 1) * pageSize;
		int endIndex = paginationPageNum * pageSize;

		// On the last page the end is cut to the row count, e.g. page 3 of 45 rows ends at 45
		// instead of 60.
		if (paginationPageNum == paginationPageCount)
		{
			//已经到了尾页
			endIndex = paginationRowCount;
		}
		List currentPageList = null;
		try
		{
			currentPageList = dataContainer.subList(startIndex, endIndex);
		}catch(IndexOutOfBoundsException ioobe)
		{
			// A page number outside 1..pageCount (such as 0, or 5 of 3 pages) makes subList throw,
			// so the last page is shown instead: (3 - 1) * 20 = 40 to 45.
			currentPageList = dataContainer.subList((paginationPageCount - 1)
					* pageSize, paginationRowCount);
		}
		// subList returns a view backed by dataContainer, not a separate list.
		pageContext.setAttribute(getId(), currentPageList);
	}

	/**
	 * 将页码变量值打印出来
	 */
	private void printHtmlCode(JspWriter out, HttpServletRequest req)
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			// A form is written only when there are rows; otherwise only a "no data" table is
			// written.
			if (paginationRowCount > 0)
			{
				// The client-side check turns away an empty value, any non-digit, and numbers
				// below 1 or above the page count, and puts focus back on the field.
				sb.append("<script language=\"javascript\">\t\r\n");
				sb.append("function neo_sj_pagination_checkValidity(");
				sb.append("formObject,maxPageCount){\r\n");
				sb.append("\tif(formObject.value==''){\r\n");
				sb.append("\t\talert('页号不能为空！');");
				sb.append("\r\n\t\tformObject.focus();\r\n");
				sb.append("\t\treturn false;\r\n\t}\r\n\tif(formObject.value.");
				sb.append("match(/\\D/) || formObject.value < 1 || formObject.value > maxPageCount){\r\n");
				sb.append("\t\t");
				sb.append("alert('请输入正确的页号！');\r\n");
				sb.append("\t\tformObject.focus();\r\n");
				sb.append("\t\treturn false;\r\n\t}");
				sb.append("\t\t\t\r\n\treturn true;\r\n}\r\n");
				sb.append("</script>\r\n");
				sb.append("<table width=\"98%\" align=\"center\">");
				// The form has no action attribute, so it posts back to the current page's URL.
				sb.append("<form method=\"post\" name=\"paginationForm\" ");
				sb.append(" onsubmit=\"return neo_sj_pagination_checkValidity(paginationForm.");
				sb.append(Constants.PAGINATION_PAGENUM).append(",");
				sb.append(this.paginationPageCount);
				sb.append(");\">");
				/*
				 * 打印出记录条目及显示页的信息
				 */
				sb.append("<tr><td align=\"left\">共检索到<b>");
				sb.append(this.paginationRowCount);
				sb.append("</b>条记录&nbsp;&nbsp;每页<b>");
				sb.append(this.pageSize);
				sb.append("</b>条&nbsp;&nbsp;目前在第<b>");
				sb.append(this.paginationPageNum);
				sb.append("</b>");
				sb.append("/");
				sb.append("<b>");
				sb.append(this.paginationPageCount);
				sb.append("</b>页");
				sb.append("</td>");
				sb.append("<td align=\"right\">");
				/*
				 * 打印按钮
				 */
				//首页、上一页
				if (this.paginationPageNum > 1)
				{
					// First and previous appear only after page 1; their hidden fields carry 1 and
					// page - 1, which initPaginationParams reads back.
					sb.append("&nbsp;&nbsp;<input type=\"submit\" name=\"");
					sb.append(Constants.PAGINATION_SUBMIT_FIRST).append("\" value=\"");
					sb.append(FIRST_PAGE).append("\" class=\"").append(styleClass).append(
							"\">");
					sb.append("&nbsp;&nbsp;<input type=\"submit\" name=\"");
					sb.append(Constants.PAGINATION_SUBMIT_PRE).append("\" value=\"");
					sb.append(PRE_PAGE).append("\" class=\"").append(styleClass).append(
							"\">");
					sb.append("<input type=\"hidden\" name=\"");
					sb.append(Constants.PAGINATION_FIRSTPAGENUM).append("\" value=\"1\">");
					sb.append("<input type=\"hidden\" name=\"");
					sb.append(Constants.PAGINATION_PREPAGENUM).append("\" value=\"");
					sb.append(this.paginationPageNum - 1);
					sb.append("\">");
				}
				//下一页、尾页
				if (this.paginationPageNum < this.paginationPageCount)
				{
					// Next and last appear only before the last page, carrying page + 1 and the
					// page count.
					sb.append("&nbsp;&nbsp;<input type=\"submit\" name=\"");
					sb.append(Constants.PAGINATION_SUBMIT_NEXT).append("\" value=\"");
					sb.append(NEXT_PAGE).append("\" class=\"").append(styleClass).append(
							"\">");
					sb.append("&nbsp;&nbsp;<input type=\"submit\" name=\"");
					sb.append(Constants.PAGINATION_SUBMIT_LAST).append("\" value=\"");
					sb.append(LAST_PAGE).append("\" class=\"").append(styleClass).append(
							"\">");
					sb.append("<input type=\"hidden\" name=\"");
					sb.append(Constants.PAGINATION_NEXTPAGENUM).append("\" value=\"");
					sb.append(this.paginationPageNum + 1);
					sb.append("\">");
					sb.append("<input type=\"hidden\" name=\"");
					sb.append(Constants.PAGINATION_LASTPAGENUM).append("\" value=\"");
					sb.append(this.paginationPageCount);
					sb.append("\">");
				}
				//转到第XX页，跳转按钮
				sb.append("&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"submit\" name=\"");
				// The go-to button sends the text field below, which has the same name that the
				// plain page-number fallback reads.
				sb.append(Constants.PAGINATION_SUBMIT_GOTO).append("\" value=\"");
				sb.append(GO_PAGE).append("\" class=\"").append(styleClass).append("\">");
				sb.append("第<input type=\"text\" name=\"");
				sb.append(Constants.PAGINATION_PAGENUM).append("\" value=\"");
				sb.append(this.paginationPageNum).append("\" size=\"4\">页");
				// Posting the counts back lets the next request skip the recount.
				sb.append("<input type=\"hidden\" name=\"");
				sb.append(PaginationTag.PAGINATION_PAGECOUNT).append("\" value=\"");
				sb.append(this.paginationPageCount).append("\">");
				sb.append("<input type=\"hidden\" name=\"");
				sb.append(PaginationTag.PAGINATION_ROWCOUNT).append("\" value=\"");
				sb.append(this.paginationRowCount).append("\">");
				sb.append("</td></tr>");

				// Re-emits each other request parameter as hidden inputs, one per value, so
				// filters and search terms survive paging; the tag's own names are left out so
				// they are not sent twice.
				Enumeration e = req.getParameterNames();
				String paramName;
				while (e.hasMoreElements())
				{
					paramName = (String) e.nextElement();
					if (!paramName.equals(Constants.PAGINATION_SUBMIT_NEXT)
							&& !paramName.equals(Constants.PAGINATION_SUBMIT_FIRST)
							&& !paramName.equals(Constants.PAGINATION_SUBMIT_PRE)
							&& !paramName.equals(Constants.PAGINATION_SUBMIT_LAST)
							&& !paramName.equals(Constants.PAGINATION_SUBMIT_GOTO)
							&& !paramName.equals(Constants.PAGINATION_FIRSTPAGENUM)
							&& !paramName.equals(Constants.PAGINATION_PREPAGENUM)
							&& !paramName.equals(Constants.PAGINATION_NEXTPAGENUM)
							&& !paramName.equals(Constants.PAGINATION_LASTPAGENUM)
							&& !paramName.equals(Constants.PAGINATION_PAGENUM)
							&& !paramName.equals(PaginationTag.PAGINATION_PAGECOUNT)
							&& !paramName.equals(PaginationTag.PAGINATION_ROWCOUNT))
					{
						String[] paramValue = req.getParameterValues(paramName);
						for (int i = 0; i < paramValue.length; i++)
						{
							sb.append("<input type=\"hidden\" name=\"");
							// Names and values come from the client and are escaped before they go
							// into attribute values.
							sb.append(escapeHtml(paramName));
							sb.append("\" value=\"");
							sb.append(escapeHtml(paramValue[i]));
							sb.append("\">");
						}
					}
				}
				sb.append("</form></table>");
			}
			else
			{
				sb
						.append("<table width=\"98%\" align=\"center\"><tr><td align=\"center\">");
				sb.append("未检索到任何所需数据</td></tr></table>");
			}
			// The whole block is built first and written in one call.
			out.write(sb.toString());
			out.flush();
		}
		catch (Exception ex)
		{
			throw new FrwkWebAccessException("分页显示标签类PaginationTag在输出HTML内容时出现异常",
					ex);
		}
	}

	/**
	 * 对输出到HTML属性中的请求内容进行转义
	 */
	private static String escapeHtml(String value)
	{
		// Escapes the five characters that matter in markup and quoted attributes, e.g. a"b<c
		// becomes a&quot;b&lt;c; an existing &amp; becomes &amp;amp;.
		if (value == null)
		{
			return null;
		}
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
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
	 * @param dataContainer The dataContainer to set.
	 */
	public void setDataContainer(List dataContainer)
	{
		this.dataContainer = dataContainer;
	}

	/**
	 * @param pageSize The pageSize to set.
	 */
	public void setPageSize(int pageSize)
	{
		// A value of zero or less is not rejected here; it is replaced with 20 when the page
		// parameters are set up.
		this.pageSize = pageSize;
	}

	/**
	 * @param showHtml The showHtml to set.
	 */
	public void setShowHtml(boolean showHtml)
	{
		this.showHtml = showHtml;
	}

	/**
	 * @param styleClass The styleClass to set.
	 */
	public void setStyleClass(String styleClass)
	{
		this.styleClass = styleClass;
	}
}
