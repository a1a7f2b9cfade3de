/*
 * Drives the JSP tags and servlet listeners the way a container does, with Spring's mock request,
 * response and page context. Each test sets the page context and attributes, calls
 * doStartTag/doAfterBody/doEndTag, and reads back the HTML written to the response. Calling
 * setUp() again inside a test stands for a new request, and handing the same tag the new page
 * context shows how a reused tag behaves. Tests that query read PERSON and CODE_TABLE through
 * DAOHelper, and one uses the data source "second". Tags publish row data as page attributes under
 * their id, and the iterator tags consume those attributes.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.database.dao.client.DAOHelper;
import com.calvedor.framework.database.jdbc.IBaseConnectionProvider;
import com.calvedor.framework.database.jdbc.support.ConnectionProviderListener;
import com.calvedor.framework.log.IBaseLogger;
import com.calvedor.framework.log.support.Log4jConfigListener;
import com.calvedor.framework.util.CommonUtils;
import com.calvedor.framework.validator.BeanValidator;
import com.calvedor.framework.validator.support.BeanValidatorListener;
import com.calvedor.framework.web.FrwkWebAccessException;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * 像容器一样驱动各JSP标签与监听器
 */
public class JspTagsTest extends TestCase {

	/**
	 * Selects five PERSON rows in the default database, which the pagination tests split into
	 * pages of two.
	 */
	private static final String PERSONS = "select id, name from PERSON where id < 10 order by id";

	private MockHttpServletRequest request;
	private MockHttpServletResponse response;
	private MockPageContext page;

	/**
	 * Rebuilds all three mocks. UTF-8 on the response lets Chinese output come back intact from
	 * getContentAsString.
	 */
	protected void setUp() {
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		page = new MockPageContext(new MockServletContext(), request, response);
	}

	/**
	 * The page writer buffers output, so it must be flushed before the response content holds what
	 * the tag wrote.
	 */
	private String html() throws Exception {
		page.getOut().flush();
		return response.getContentAsString();
	}

	/**
	 * The failure message shows both the expected fragment and the whole HTML.
	 */
	private static void assertContains(String html, String part) {
		assertTrue(part + " 不在 " + html, html.indexOf(part) != -1);
	}

	/**
	 * The request parameter city=SH marks the SH option as selected. An empty "--请选择--" option
	 * comes first, followed by the CODE_TABLE rows ordered by code.
	 */
	public void testComboWithDsname() throws Exception {
		request.addParameter("city", "SH");
		ComboTag tag = new ComboTag();
		tag.setPageContext(page);
		tag.setComboName("city");
		tag.setSql("select code, name from CODE_TABLE order by code");
		tag.setDsname("calvedor");
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		String html = html();
		assertContains(html, "<select name=\"city\"  ><option value=\"\">--请选择--</option><option value=\"BJ\">北京</option>");
		assertContains(html, "<option value=\"SH\" selected>上海</option></select>");

		// 容器重用标签对象: 新请求没有参数 city
		setUp();
		tag.setPageContext(page);
		tag.doEndTag();
		html = html();
		// Without the parameter, the empty option is selected and SH is not. The selection is
		// worked out again per request rather than kept from the previous one.
		assertContains(html, "<option value=\"\" selected>--请选择--</option>");
		assertContains(html, "<option value=\"SH\">上海</option>");
	}

	/**
	 * The SQL lists the name first and the code second. The output carries JavaScript arrays
	 * indexed by row, where row 2 in code order is 上海/SH, and a hidden input holds the default
	 * code.
	 */
	public void testSelectListWithDsname() throws Exception {
		SelectListTag tag = new SelectListTag();
		tag.setPageContext(page);
		tag.setName("city2");
		tag.setSql("select name, code from CODE_TABLE order by code");
		tag.setDsname("calvedor");
		tag.setDefaultValue("SH");
		tag.doEndTag();
		String html = html();
		assertContains(html, "wordcity2array1[2] = '上海';\nwordcity2array2[2] = 'SH';");
		assertContains(html, "onclick='clicktext(city2text1,this,city2);'");
		assertContains(html, "name='city2text1' value='上海'");
		assertContains(html, "<input type='hidden' id='city2' name='city2' value='SH'>");
	}

	/**
	 * Year and month come from tag attributes, and the day comes from the request parameter day1.
	 * With no hour attribute, no hour1 selector is written.
	 */
	public void testDateTime() throws Exception {
		request.addParameter("day1", "15");
		DateTimeTag tag = new DateTimeTag();
		tag.setPageContext(page);
		tag.setYear("2020");
		tag.setMonth("02");
		tag.doEndTag();
		String html = html();
		assertContains(html, "<option value=\"2020\" selected>2020</option>");
		assertContains(html, "<option value=\"02\" selected>02</option>");
		assertContains(html, "<option value=\"15\" selected>15</option>");
		assertEquals(-1, html.indexOf("hour1"));

		// 容器重用标签对象: 年、月仍为页面设定的值, 日取自新请求
		setUp();
		request.addParameter("day1", "20");
		tag.setPageContext(page);
		tag.doEndTag();
		html = html();
		assertContains(html, "<option value=\"2020\" selected>2020</option>");
		// The day follows the new request's day1 value of 20.
		assertContains(html, "<option value=\"20\" selected>20</option>");
	}

	/**
	 * pageQuery(PERSONS, 1, 2) gives page 1 with a page size of 2. doStartTag publishes the rows
	 * under the tag's id "rows" and returns EVAL_BODY_INCLUDE.
	 */
	public void testDataGrid() throws Exception {
		request.addParameter("q", "a<b");
		DataGridTag tag = new DataGridTag();
		tag.setPageContext(page);
		tag.setId("rows");
		tag.setDataContainer(DAOHelper.pageQuery(PERSONS, 1, 2));
		assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
		assertEquals(2, ((List) page.getAttribute("rows")).size());
		tag.doEndTag();
		String html = html();
		assertContains(html, "每页<b>2</b>条数据&nbsp;&nbsp;目前在第<b>1</b>页");
		assertContains(html, "name=\"pagination_submit_next\"");
		assertContains(html, "name=\"pagination_nextPageNum\" value=\"2\"");
		// Request parameters come back as hidden inputs with HTML escaping, so "a<b" is written as
		// "a&lt;b".
		assertContains(html, "<input type=\"hidden\" name=\"q\" value=\"a&lt;b\">");
		// Page 1 has no "first page" button.
		assertEquals(-1, html.indexOf("pagination_submit_first"));

		setUp();
		tag.setPageContext(page);
		// An empty result makes the grid print its "no data" message.
		tag.setDataContainer(DAOHelper.pageQuery("select * from PERSON where id < 0", 1, 2));
		tag.doStartTag();
		tag.doEndTag();
		assertContains(html(), "未检索到任何所需数据");
	}

	/**
	 * One instance shared by every paginate call in a test, as a container reuses a tag object.
	 * JUnit 3 creates a new test object for each test method, so each test starts with a new tag.
	 */
	private PaginationTag paginationTag = new PaginationTag();

	/**
	 * Runs the tag with a page size of 2 over an in-memory list. doStartTag publishes the current
	 * page's slice as "rows", and the HTML is returned after doEndTag.
	 */
	private String paginate(List data) throws Exception {
		PaginationTag tag = paginationTag;
		tag.setPageContext(page);
		tag.setId("rows");
		tag.setPageSize(2);
		tag.setDataContainer(data);
		tag.doStartTag();
		tag.doEndTag();
		return html();
	}

	public void testPaginationFirstMiddleLastPage() throws Exception {
		// Five items at two per page make three pages (5 / 2 rounded up), and page 1 holds [a, b].
		List data = Arrays.asList(new String[] { "a", "b", "c", "d", "e" });
		String html = paginate(data);
		assertEquals("[a, b]", page.getAttribute("rows").toString());
		assertContains(html, "共检索到<b>5</b>条记录&nbsp;&nbsp;每页<b>2</b>条&nbsp;&nbsp;目前在第<b>1</b>/<b>3</b>页");
		assertContains(html, "name=\"pagination_submit_next\"");
		assertContains(html, "name=\"pagination_submit_last\"");
		assertEquals(-1, html.indexOf("pagination_submit_first"));

		setUp();
		// pageNum=2 selects [c, d], with previous page 1 and next page 3.
		request.addParameter("pageNum", "2");
		html = paginate(data);
		assertEquals("[c, d]", page.getAttribute("rows").toString());
		assertContains(html, "name=\"pagination_submit_first\"");
		assertContains(html, "name=\"pagination_prePageNum\" value=\"1\"");
		assertContains(html, "name=\"pagination_nextPageNum\" value=\"3\"");

		setUp();
		// Pressing the last-page button with lastPageNum=3 gives page 3 = [e], and that page has
		// no next button.
		request.addParameter("pagination_submit_last", "尾页");
		request.addParameter("pagination_lastPageNum", "3");
		request.addParameter("pagination_rowCount", "5");
		request.addParameter("pagination_pageCount", "3");
		html = paginate(data);
		assertEquals("[e]", page.getAttribute("rows").toString());
		assertContains(html, "name=\"pagination_submit_pre\"");
		assertEquals(-1, html.indexOf("pagination_submit_next"));

		setUp();
		assertContains(paginate(Arrays.asList(new String[0])), "未检索到任何所需数据");

		// 容器重用标签对象: 没有数据容器时不执行标签体, 不输出上次的分页
		paginate(data);
		setUp();
		paginationTag.setPageContext(page);
		paginationTag.setDataContainer(null);
		// With a null container the body is skipped, and the end tag prints the "no data" message
		// instead of the previous run's pagination.
		assertEquals(Tag.SKIP_BODY, paginationTag.doStartTag());
		paginationTag.doEndTag();
		assertContains(html(), "未检索到任何所需数据");
	}

	/**
	 * PaginationTag2 runs the SQL itself. A null pool name uses the default data source, and
	 * doStartTag publishes the page's rows as "rows".
	 */
	private PaginationTag2 paginate2(String poolName) throws Exception {
		PaginationTag2 tag = new PaginationTag2();
		tag.setPageContext(page);
		tag.setId("rows");
		tag.setPoolName(poolName);
		tag.setSql(PERSONS);
		tag.setPageSize(2);
		tag.doStartTag();
		return tag;
	}

	public void testPagination2() throws Exception {
		PaginationTag2 tag = paginate2(null);
		List rows = (List) page.getAttribute("rows");
		// The first row of page 1 belongs to id 1, and the page holds two rows.
		assertEquals("[, 1, 张三, 1]", rows.get(0).toString());
		assertEquals(2, rows.size());
		tag.doEndTag();
		assertContains(html(), "共检索到<b>5</b>条记录&nbsp;&nbsp;每页<b>2</b>条&nbsp;&nbsp;目前在第<b>1</b>/<b>3</b>页");

		setUp();
		// Sends the next-page button with nextPageNum=2, rowCount=5 and pageCount=3, so the tag
		// shows page 2, which starts at id 3.
		submitNextPage2();
		request.setRequestURI("/app/list.jsp");
		request.addParameter("_brjl_pagination_linkPage", "other.jsp");
		paginate2(null).doEndTag();
		assertEquals("[, 3, 王五, 3]", ((List) page.getAttribute("rows")).get(0).toString());
		String html = html();
		assertContains(html, "name=\"_brjl_pagination_prePageNum\" value=\"1\"");
		assertContains(html, "name=\"_brjl_pagination_nextPageNum\" value=\"3\"");
		// 表单提交到本页, 而不是客户端提交的链接
		assertContains(html, "action=\"list.jsp\"");
	}

	/**
	 * PaginationTag2 uses the "_brjl_pagination_" parameter names. The row and page counts are
	 * carried over from the previous page rather than queried again.
	 */
	private void submitNextPage2() {
		request.addParameter("_brjl_pagination_submit", "下页");
		request.addParameter("_brjl_pagination_nextPageNum", "2");
		request.addParameter("_brjl_pagination_rowCount", "5");
		request.addParameter("_brjl_pagination_pageCount", "3");
	}

	/**
	 * When the query fails, doStartTag throws FrwkWebAccessException and publishes no "rows"
	 * attribute.
	 */
	public void testPagination2QueryError() throws Exception {
		submitNextPage2();
		PaginationTag2 tag = new PaginationTag2();
		tag.setPageContext(page);
		tag.setId("rows");
		tag.setSql("select * from NO_SUCH_TABLE");
		try {
			tag.doStartTag();
			fail();
		} catch (FrwkWebAccessException e) {
			assertNull(page.getAttribute("rows"));
		}
	}

	/**
	 * Changes only the "second" database: deleting ids above 3 leaves 3 rows, i.e. 2 pages of 2,
	 * and row 1 is renamed. The tag must therefore be reading that pool, not the default one.
	 */
	public void testPagination2WithPoolName() throws Exception {
		assertTrue(DAOHelper.update("second", "delete from PERSON where id > 3"));
		assertTrue(DAOHelper.update("second", "update PERSON set NAME = '第二库' where id = 1"));
		paginate2("second").doEndTag();
		assertEquals("[, 1, 第二库, 1]", ((List) page.getAttribute("rows")).get(0).toString());
		assertContains(html(), "共检索到<b>3</b>条记录&nbsp;&nbsp;每页<b>2</b>条&nbsp;&nbsp;目前在第<b>1</b>/<b>2</b>页");
	}

	/**
	 * Runs the same sequence on both iterator tags. setController is called through reflection
	 * because BodyTagSupport does not declare it. Each start or after-body call exposes the next
	 * row as "row" until the rows run out. doEndTag removes both "row" and "rows", so a later
	 * doStartTag finds nothing and skips the body.
	 */
	public void testPageDataIterators() throws Exception {
		BodyTagSupport[] tags = { new PageDataIteratorTag(), new PageDataIteratorTag2() };
		for (int i = 0; i < tags.length; i++) {
			List first = Arrays.asList(new String[] { "1", "张三" });
			List second = Arrays.asList(new String[] { "2", "李四" });
			// A new list is stored on each pass because the previous pass's doEndTag removed
			// "rows".
			page.setAttribute("rows", new java.util.ArrayList(Arrays.asList(new List[] { first, second })));
			BodyTagSupport tag = tags[i];
			tag.setPageContext(page);
			tag.setId("row");
			tag.getClass().getMethod("setController", new Class[] { String.class }).invoke(tag, new Object[] { "rows" });
			assertEquals(BodyTagSupport.EVAL_BODY_AGAIN, tag.doStartTag());
			assertSame(first, page.getAttribute("row"));
			assertEquals(BodyTagSupport.EVAL_BODY_AGAIN, tag.doAfterBody());
			assertSame(second, page.getAttribute("row"));
			assertEquals(Tag.SKIP_BODY, tag.doAfterBody());
			assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
			assertNull(page.getAttribute("row"));
			assertNull(page.getAttribute("rows"));
			assertEquals(Tag.SKIP_BODY, tag.doStartTag());
		}
	}

	/**
	 * For each button parameter, the page number comes from its paired parameter (values 2 to 6),
	 * even when a conflicting pageNum=99 is present.
	 */
	public void testPaginationTagPageNumForEachButton() {
		String[][] cases = { { "pagination_submit_next", "pagination_nextPageNum" },
				{ "pagination_submit_pre", "pagination_prePageNum" },
				{ "pagination_submit_last", "pagination_lastPageNum" },
				{ "pagination_submit_first", "pagination_firstPageNum" }, { "pagination_submit_goto", "pageNum" } };
		for (int i = 0; i < cases.length; i++) {
			MockHttpServletRequest req = new MockHttpServletRequest();
			req.addParameter(cases[i][0], "x");
			req.addParameter(cases[i][1], String.valueOf(i + 2));
			if (!cases[i][1].equals("pageNum")) {
				req.addParameter("pageNum", "99");
			}
			assertEquals(cases[i][0], String.valueOf(i + 2), CommonUtils.getPaginationTagPageNum(req));
		}
		MockHttpServletRequest req = new MockHttpServletRequest();
		// With nothing in the request the page number defaults to "1". A "pageNum" request
		// attribute is used next, and a "pageNum" parameter wins over the attribute (8 over 7).
		assertEquals("1", CommonUtils.getPaginationTagPageNum(req));
		req.setAttribute("pageNum", "7");
		assertEquals("7", CommonUtils.getPaginationTagPageNum(req));
		req.addParameter("pageNum", "8");
		assertEquals("8", CommonUtils.getPaginationTagPageNum(req));
	}

	/**
	 * On startup each listener stores an object of the expected type in the servlet context under
	 * its name, and on shutdown it removes it.
	 */
	public void testListeners() {
		MockServletContext context = new MockServletContext();
		ServletContextEvent event = new ServletContextEvent(context);
		ServletContextListener[] listeners = { new Log4jConfigListener(), new ConnectionProviderListener(),
				new BeanValidatorListener() };
		String[] names = { "logger", "connectionProvider", "beanValidator" };
		Class[] types = { IBaseLogger.class, IBaseConnectionProvider.class, BeanValidator.class };
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].contextInitialized(event);
			assertTrue(names[i], types[i].isInstance(context.getAttribute(names[i])));
		}
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].contextDestroyed(event);
			assertNull(names[i], context.getAttribute(names[i]));
		}
	}
}
