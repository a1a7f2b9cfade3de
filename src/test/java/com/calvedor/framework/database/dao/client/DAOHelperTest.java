/*
 * Integration tests for DAOHelper against the TEST data source from datasource.xml, which reports
 * Oracle as its product name. They rely on fixed base data: PERSON rows with ids 1 to 5 (GZ has id
 * 2, BJ ids 1 and 4, SH ids 3 and 5), a three-row CODE_TABLE, a PERSON_SEQ sequence and a second
 * source named mysql. Tests that write rows use ids outside 1..5 and remove them again, so the
 * other tests still see only the base rows.
 */
package com.calvedor.framework.database.dao.client;

import com.calvedor.framework.Constants;
import com.calvedor.framework.base.IBaseEntity;
import com.calvedor.framework.database.dao.FrwkDataAccessException;
import com.calvedor.framework.database.dao.domain.PageData;
import com.calvedor.framework.database.jdbc.ConnectionProviderFactory;
import com.calvedor.framework.database.jdbc.JdbcDriverConnectionProvider;
import com.calvedor.framework.database.jdbc.client.JdbcUtilsHelper;
import com.calvedor.framework.util.CommonUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * DAOHelper 各项数据访问功能, 经 datasource.xml (TEST) 连接 Oracle 替身
 */
public class DAOHelperTest extends TestCase {

	/** 基础数据: 表 PERSON 中 id 1..5 的五行 */
	private static final String BASE_PERSONS = "select * from PERSON where id < 10 order by id";

	public void testJdbcDriverConnection() throws Exception {
		// Confirms that the factory picks the JDBC driver provider for this setup. The isClosed
		// check after the finally block proves closeConnection really closes the connection.
		assertTrue(ConnectionProviderFactory.buildConnectionProvider() instanceof JdbcDriverConnectionProvider);
		Connection conn = JdbcUtilsHelper.getConnection();
		try {
			assertEquals("Oracle", conn.getMetaData().getDatabaseProductName());
		} finally {
			JdbcUtilsHelper.closeConnection(conn);
		}
		assertTrue(conn.isClosed());
	}

	public void testEntityCrud() {
		// Ids 11 to 13 and city XX are outside the base data, so the search on XX counts exactly
		// these three rows.
		PersonVO tom = new PersonVO(11, "Tom", "XX");
		tom.setBirthday(CommonUtils.parseDate("2000-01-02", Constants.Y_M_D));
		assertEquals("PERSON", tom.getTableName());
		// Column names come back in lower case and in declaration order, while the table name is
		// upper case.
		assertEquals(Arrays.asList(new String[] { "id", "name", "city", "birthday" }), tom.getColumnNames());
		assertTrue(DAOHelper.create(tom));
		assertTrue(DAOHelper.create(new PersonVO(12, "Tony", "XX")));
		assertTrue(DAOHelper.create(new PersonVO(13, "Jerry", "XX")));

		// An entity serves as a query example. Fields left at 0 or null add no condition, as the
		// XX search with id 0 shows, so this matches on id 11 alone.
		PersonVO found = (PersonVO) DAOHelper.findOne(new PersonVO(11, null, null));
		assertEquals("Tom", found.getName());
		assertEquals("2000-01-02", CommonUtils.formatDate(found.getBirthday(), Constants.Y_M_D));
		assertEquals(3, DAOHelper.find(new PersonVO(0, null, "XX")).size());
		assertTrue(DAOHelper.exist(new PersonVO(0, "Jerry", "XX")));

		// The first argument carries the new values and the second the condition, so the name
		// becomes Thomas for id 11 only.
		assertTrue(DAOHelper.update(new PersonVO(0, "Thomas", null), new PersonVO(11, null, null)));
		assertEquals("Thomas", ((PersonVO) DAOHelper.findOne(new PersonVO(11, null, null))).getName());
		// An entity with no fields set gives nothing to update, and update reports false.
		assertFalse(DAOHelper.update(new PersonVO(), new PersonVO(11, null, null)));

		assertTrue(DAOHelper.remove(new PersonVO(13, null, null)));
		assertFalse(DAOHelper.exist(new PersonVO(13, null, null)));
		// Removing a row that is already gone returns false instead of throwing, and removeAll
		// below behaves the same way.
		assertFalse(DAOHelper.remove(new PersonVO(13, null, null)));
		List both = new ArrayList();
		both.add(new PersonVO(11, null, null));
		both.add(new PersonVO(12, null, null));
		assertTrue(DAOHelper.removeAll(both));
		assertFalse(DAOHelper.exist(new PersonVO(0, null, "XX")));
		assertFalse(DAOHelper.removeAll(both));
	}

	public void testRemoveWhereDeleteNeedsFrom() {
		// Creates PERSON in the source named mysql, so the inserts and deletes below run against
		// that source rather than TEST.
		DAOHelper.update("mysql", "create table PERSON (ID NUMBER(10), NAME VARCHAR2(40), CITY VARCHAR2(10), BIRTHDAY DATE)");
		assertTrue(DAOHelper.create("mysql", new PersonVO(1, "a", "M")));
		assertTrue(DAOHelper.create("mysql", new PersonVO(2, "b", "M")));
		assertTrue(DAOHelper.remove("mysql", new PersonVO(1, null, null)));
		// removeAll also takes the data source name first, here with a one-element list.
		assertTrue(DAOHelper.removeAll("mysql", Arrays.asList(new PersonVO[] { new PersonVO(2, null, null) })));
	}

	/** 表 DAOHELPERTEST$LATE 在第一次构造之后才建立 */
	public static class LateVO extends IBaseEntity {
		private static final long serialVersionUID = 1L;
		private String code;
	}

	public void testEntityBuiltBeforeItsTableExists() {
		// A LateVO built before its table exists reports no columns. A later instance built after
		// the create sees CODE, so column names are not fixed by the first construction.
		assertEquals(0, new LateVO().getColumnNames().size());
		DAOHelper.update("create table DAOHELPERTEST$LATE (CODE VARCHAR2(10))");
		try {
			assertEquals(Arrays.asList(new String[] { "code" }), new LateVO().getColumnNames());
		} finally {
			// The table is dropped in finally, so a failing assertion does not leave it behind for
			// the next run.
			DAOHelper.update("drop table DAOHELPERTEST$LATE");
		}
	}

	public void testLikeOperatorsAndLogicOr() {
		// LIKE_RIGHT puts the wildcard on the right, so 张 matches names that start with it.
		// LIKE_LEFT matches names ending in 三, and LIKE_ALL matches 六 anywhere. 三 with LIKE_RIGHT
		// finds nothing, because no base name starts with it.
		assertEquals("[1]", ids(nameLike("张", Constants.RELATION_LIKE_RIGHT)));
		assertEquals("[1]", ids(nameLike("三", Constants.RELATION_LIKE_LEFT)));
		assertEquals("[4]", ids(nameLike("六", Constants.RELATION_LIKE_ALL)));
		assertEquals("[]", ids(nameLike("三", Constants.RELATION_LIKE_RIGHT)));

		PersonVO greater = new PersonVO(3, null, null);
		// Operators are set per column name, upper case ID here and lower case name in nameLike.
		// GT with id 3 keeps ids 4 and 5.
		greater.setColumnOperator("ID", Constants.RELATION_GT);
		assertEquals("[4, 5]", ids(greater));

		PersonVO either = new PersonVO(0, "李四", "BJ");
		// With OR the two conditions are joined: name 李四 gives id 2 and city BJ gives ids 1 and 4.
		either.setLogicOperator(Constants.LOGIC_OR);
		assertEquals("[1, 2, 4]", ids(either));
	}

	private static PersonVO nameLike(String value, String operator) {
		// Id 0 and a null city leave name as the only condition.
		PersonVO vo = new PersonVO(0, value, null);
		vo.setColumnOperator("name", operator);
		return vo;
	}

	private static String ids(PersonVO where) {
		List list = DAOHelper.find(where);
		List ids = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			// getId is a numeric object narrowed to int. Sorting the ids makes the expected
			// strings independent of row order.
			ids.add(new Integer(((PersonVO) list.get(i)).getId().intValue()));
		}
		java.util.Collections.sort(ids);
		return ids.toString();
	}

	public void testCreateFromMap() {
		Map row = new HashMap();
		// The map keys are column names, and create with a table name and a map inserts one row.
		row.put("ID", new Integer(20));
		row.put("NAME", "Map");
		row.put("CITY", "MM");
		try {
			assertTrue(DAOHelper.create("PERSON", row));
			assertEquals("Map", DAOHelper.queryOne("select name from PERSON where id = ?", new Object[] { new Integer(20) }).get("NAME"));
			// An empty map has nothing to insert, so create returns false.
			assertFalse(DAOHelper.create("PERSON", new HashMap()));
		} finally {
			// The row with id 20 is deleted in finally, so it never adds to the base data.
			DAOHelper.update("delete from PERSON where id = ?", new Object[] { new Integer(20) });
		}
	}

	public void testQueryToBeans() {
		// Rows map to PersonVO beans. BJ holds ids 1 and 4, so the second row in id order is 赵六,
		// id 4.
		List list = DAOHelper.query("select * from PERSON where city = ? order by id", new Object[] { "BJ" }, PersonVO.class);
		assertEquals(2, list.size());
		assertEquals("赵六", ((PersonVO) list.get(1)).getName());
		PersonVO one = (PersonVO) DAOHelper.queryOne("select * from PERSON where id = ?", new Object[] { new Integer(2) }, PersonVO.class);
		assertEquals("李四", one.getName());
		// The id arrives as BigDecimal, so this compares with BigDecimal and not Integer.
		assertEquals(new BigDecimal(2), one.getId());
		// No matching row gives null instead of an exception.
		assertNull(DAOHelper.queryOne("select * from PERSON where id = ?", new Object[] { new Integer(99) }, PersonVO.class));
	}

	public void testQueryToMaps() {
		List list = DAOHelper.query("select id, name from PERSON where city = ? order by id", new Object[] { "SH" });
		assertEquals(2, list.size());
		// Map keys work in either case: lower case name and upper case ID read the same row.
		assertEquals("钱七", ((Map) list.get(1)).get("name"));
		assertEquals(new BigDecimal(5), ((Map) list.get(1)).get("ID"));
		assertEquals("王五", DAOHelper.queryOne("select name from PERSON where id = ?", new Object[] { new Integer(3) }).get("NAME"));

		// Columns are keyed column1, column2 and so on by position, whatever their names. The null
		// third column reads back as an empty string.
		List rows = DAOHelper.getResultSetAsList("select code, name, cast(null as varchar2(1)) from CODE_TABLE order by code");
		assertEquals(3, rows.size());
		Map first = (Map) rows.get(0);
		assertEquals("BJ", first.get("column1"));
		assertEquals("北京", first.get("column2"));
		assertEquals("", first.get("column3"));
		// A blank SQL string gives an empty list instead of an error.
		assertEquals(0, DAOHelper.getResultSetAsList(" ").size());
	}

	public void testSingleStringBindValue() {
		// 重载解析为 (dsName, sql) 方法: 第一个参数不是数据源名时按 (sql, param) 执行
		assertEquals(2, DAOHelper.query("select id from PERSON where city = ?", "BJ").size());
		// A string such as "2" works as the bind value for the numeric id column and still
		// matches.
		assertEquals("李四", DAOHelper.queryOne("select name from PERSON where id = ?", "2").get("NAME"));
		assertEquals("王五", ((PersonVO) DAOHelper.queryOne("select * from PERSON where id = ?", "3", PersonVO.class)).getName());
		assertEquals(2, DAOHelper.query("select * from PERSON where city = ?", "SH", PersonVO.class).size());
		// GZ holds only id 2, so page 1 of size 2 has one row in both the bean form and the map
		// form.
		assertEquals(1, DAOHelper.pageQuery("select * from PERSON where city = ?", "GZ", PersonVO.class, 1, 2).getPageData().size());
		assertEquals(1, DAOHelper.pageQuery("select * from PERSON where city = ?", "GZ", 1, 2).getPageData().size());
		// update returns true when a row is affected, even though city is set to its own value.
		assertTrue(DAOHelper.update("update PERSON set city = city where id = ?", "1"));
	}

	public void testBadSqlRaisesDataAccessException() {
		try {
			// The database error surfaces as the unchecked FrwkDataAccessException, with the
			// original exception kept as its cause.
			DAOHelper.query("select * from NO_SUCH_TABLE");
			fail();
		} catch (FrwkDataAccessException e) {
			assertNotNull(e.getCause());
		}
	}

	public void testPageQuery() {
		// Five base rows in pages of two: page 1 holds rows 1 and 2, page 2 rows 3 and 4, and page
		// 3 row 5 alone.
		PageData first = DAOHelper.pageQuery(BASE_PERSONS, PersonVO.class, 1, 2);
		assertPage(first, true, false, 1, 2, 1);
		assertEquals("张三", ((PersonVO) first.getPageData().get(0)).getName());

		// The overload without a class returns maps, read here with the upper-case key NAME.
		PageData middle = DAOHelper.pageQuery(BASE_PERSONS, 2, 2);
		assertPage(middle, false, false, 3, 4, 2);
		assertEquals("王五", ((Map) middle.getPageData().get(0)).get("NAME"));

		PageData last = DAOHelper.pageQuery(BASE_PERSONS, PersonVO.class, 3, 2);
		assertPage(last, false, true, 5, 5, 3);

		// 超出末页时退回到有数据的最后一页
		PageData beyond = DAOHelper.pageQuery(BASE_PERSONS, 9, 2);
		// Requested page 9 comes back numbered 3 and holds row 5, not an empty page.
		assertPage(beyond, false, true, 5, 5, 3);
		assertEquals("钱七", ((Map) beyond.getPageData().get(0)).get("NAME"));

		PageData empty = DAOHelper.pageQuery("select * from PERSON where id < 0", PersonVO.class, 1, 2);
		// An empty result is page 1, both first and last, with row numbers 0 and 0.
		assertPage(empty, true, true, 0, 0, 1);
	}

	private static void assertPage(PageData page, boolean isFirst, boolean isLast, int firstRow, int lastRow, int pageNum) {
		assertEquals(isFirst, page.isFirstPage());
		assertEquals(isLast, page.isLastPage());
		assertEquals(firstRow, page.getFirstRowNum());
		assertEquals(lastRow, page.getLastRowNum());
		assertEquals(pageNum, page.getPageNum());
		// Checks the row count: last - first + 1, or 0 when lastRow is 0. For example, rows 3 and
		// 4 give 2 rows, and 0 and 0 give none.
		assertEquals(lastRow - firstRow + (lastRow == 0 ? 0 : 1), page.getPageData().size());
	}

	public void testUpdateAndBatches() {
		try {
			// updateBatch with plain statements returns true when every statement runs.
			assertTrue(DAOHelper.updateBatch(new String[] {
					"insert into PERSON (id, name, city) values (30, 'a', 'YY')",
					"insert into PERSON (id, name, city) values (31, 'b', 'YY')" }));
			List params = new ArrayList();
			params.add(new Object[] { "A", new Integer(30) });
			params.add(new Object[] { "B", new Integer(31) });
			// Each Object[] binds one run of the same statement, so names A and B go to ids 30 and
			// 31.
			assertTrue(DAOHelper.updateBatch("update PERSON set name = ? where id = ?", params));
			// count returns its result as a String.
			assertEquals("2", DAOHelper.count("select * from PERSON where name in ('A', 'B')"));
			assertTrue(DAOHelper.update("update PERSON set city = ? where id = ?", new Object[] { "ZZ", new Integer(31) }));
			// No row has id 99, so nothing is updated and the result is false.
			assertFalse(DAOHelper.update("update PERSON set city = 'ZZ' where id = 99"));
			// An empty batch returns false.
			assertFalse(DAOHelper.updateBatch(new String[0]));
			try {
				// The second statement fails, so the whole call throws. Any row 32 left behind is
				// removed by the id >= 30 delete in finally.
				DAOHelper.updateBatch(new String[] { "insert into PERSON (id) values (32)", "insert into NO_SUCH_TABLE values (1)" });
				fail();
			} catch (FrwkDataAccessException e) {
				assertNotNull(e.getCause());
			}
		} finally {
			// Removes ids 30 and up whatever the outcome, keeping the base rows as they were.
			DAOHelper.update("delete from PERSON where id >= 30");
		}
	}

	public void testNextIdAndCount() {
		// Two calls in a row must differ by exactly one, for example 41 then 42. This holds only
		// if nothing else draws from PERSON_SEQ in between.
		long next = Long.parseLong(DAOHelper.getNextId("PERSON_SEQ"));
		assertEquals(String.valueOf(next + 1), DAOHelper.getNextId("PERSON_SEQ"));
		try {
			// A sequence name that carries extra SQL is rejected before it runs. The cause is
			// IllegalArgumentException, not a database error.
			DAOHelper.getNextId("PERSON_SEQ.nextval from dual; drop table PERSON --");
			fail();
		} catch (FrwkDataAccessException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
		// count accepts a full select, even one with order by. The five base rows give 5 and an
		// empty select gives 0.
		assertEquals("5", DAOHelper.count(BASE_PERSONS));
		assertEquals("0", DAOHelper.count("select * from PERSON where id < 0"));
	}
}
