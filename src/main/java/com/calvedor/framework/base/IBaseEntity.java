/*
 * Base class for table-mapped entities. On construction it derives a table name from the class
 * name, reads the table's columns over JDBC to find which declared fields match them, and seeds
 * one relation operator per column plus a logic operator. Table names and column lists are cached
 * per class name, so a class whose entry is cached does not query the database again while the
 * cache holds it. Because equals, hashCode and toString come from IBaseVOSupport's bean
 * properties, the tableName, columnNames and logicOperator getters take part in them alongside
 * subclass properties.
 */
package com.calvedor.framework.base;

import com.calvedor.framework.Constants;
import com.calvedor.framework.cache.CacheProvider;
import com.calvedor.framework.cache.IBaseCache;
import com.calvedor.framework.database.jdbc.client.JdbcUtilsHelper;
import com.calvedor.framework.util.CommonUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 基础实体类
 * 
 */
public abstract class IBaseEntity extends IBaseVOSupport implements IBasePersistencable {
	// --------------------------------------------------------------------------
	// -------------------------------static field------------------------------
	// --------------------------------------------------------------------------
	private static final Pattern REGEX_PACKAGE = Pattern.compile("\\w+\\.");
	private static final Pattern REGEX_SUFFIX_VO = Pattern.compile("VO");

	/** 负责缓存VO Entity对应的表名，用于表名获取 */
	private static final IBaseCache CACHE_TABLES = CacheProvider.buildCache("IBaseEntityTables");

	/** 负责缓存VO Entity对应的表字段名 */
	private static final IBaseCache CACHE_COLUMNS = CacheProvider.buildCache("IBaseEntityColumns");

	// --------------------------------------------------------------------------
	// ------------------------instance field--------------------------------
	// --------------------------------------------------------------------------
	/** 保存创建对应VO Entity对象的数据源名称 */
	protected final String dsname;

	/** 所有保存的VO Entity对象对应的表名 */
	protected final String tableName;

	/**
	 * 只有在实体类中声明且对应表字段的域可以在此列表中列出，由于
	 * vo的field非完全对应于表中真正的字段,所以此列表中的内容，不能作为selectAll用的屏蔽字段，不能作为selectAll的排序语句，等任何依赖表的别的操作的参数
	 */
	protected final List columnNameList;

	/**
	 * <p>
	 * 保存当前VO Entity对象的查询逻辑运算符
	 * </p>
	 */
	protected String logicOperator;

	/** 保存当前VO Entity对象的查询关系运算符 */
	protected final Map relationOperatorMap;

	// --------------------------------------------------------------------------
	// ----------------------------constructor method------------------------------
	// --------------------------------------------------------------------------
	protected IBaseEntity() {
		// Passes a null data-source name, which initColumnNameList hands to
		// JdbcUtilsHelper.getConnection.
		this(null);
	}

	protected IBaseEntity(String dsname) {
		// The fully qualified class name keys both caches, so later instances of the same class
		// reuse the cached results.
		String poolKey = this.getClass().getName();

		this.dsname = dsname;

		// Order matters: initColumnNameList queries this.tableName and initRelationOperatorMap
		// reads columnNameList, so each must be assigned before the next call.
		tableName = this.initTableName(poolKey);
		columnNameList = this.initColumnNameList(poolKey);

		logicOperator = Constants.LOGIC_AND;

		relationOperatorMap = this.initRelationOperatorMap();
	}

	public String getTableName() {
		return this.tableName;
	}

	public List getColumnNames() {
		return this.columnNameList;
	}

	public Object getColumnValue(String columnName) {
		Object propValue = null;

		try {
			// columnName must be the field spelling stored in columnNameList; this
			// PropertyDescriptor constructor needs both a getter and a setter, and any failure
			// there or in the getter yields null.
			propValue = new PropertyDescriptor(columnName, this.getClass()).getReadMethod().invoke(this, (Object[]) null);
		} catch (Exception e) {
			return null;
		}

		// Dates become java.sql.Timestamp by formatting with Y_M_D_HMS and parsing back, which
		// keeps only what that format prints.
		if (null != propValue && propValue instanceof Date) {
			propValue = Timestamp.valueOf(CommonUtils.formatDate((Date) propValue, Constants.Y_M_D_HMS));
		}

		return propValue;
	}

	public String getLogicOperator() {
		return this.logicOperator;
	}

	public void setLogicOperator(String logicOperator) {
		this.logicOperator = logicOperator;
	}

	public String getColumnOperator(String columnName) {
		if (null == columnName) {
			return null;
		}

		// Keys are stored lower-cased, so the lookup ignores case and surrounding spaces: "
		// UserName " finds "username".
		String column = columnName.trim().toLowerCase();

		if (CommonUtils.assertNotNullContainer(relationOperatorMap) && relationOperatorMap.containsKey(column)) {
			return (String) relationOperatorMap.get(column);
		} else {
			return null;
		}
	}

	public void setColumnOperator(String columnName, String relationOperator) {
		if (null == columnName || null == relationOperator) {
			return;
		}

		String column = columnName.trim().toLowerCase();

		// Only columns already present are updated and unknown names are ignored, which also keeps
		// put away from the immutable empty map.
		if (CommonUtils.assertNotNullContainer(relationOperatorMap) && relationOperatorMap.containsKey(column)) {
			relationOperatorMap.put(column, relationOperator);
		}
	}

	private String initTableName(final String key) {
		String value = (String) CACHE_TABLES.get(key);

        if (null == value) {
			// Example: com.app.vo.UserVO loses each "word." prefix to become UserVO, is
			// upper-cased to USERVO, then every VO is removed, giving USER.
			String tableNameTemp = REGEX_PACKAGE.matcher(key).replaceAll(Constants.EMPTY_STRING);
            tableNameTemp = tableNameTemp.toUpperCase();
			tableNameTemp = REGEX_SUFFIX_VO.matcher(tableNameTemp).replaceAll(Constants.EMPTY_STRING);

			value = tableNameTemp;
			CACHE_TABLES.put(key, value);
        }

		return value;
	}

	private List initColumnNameList(final String key) {
		List value = (List) CACHE_COLUMNS.get(key);

        if (null == value) {
			List columnNameListTemp = null;
			Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            ResultSetMetaData rsmd = null;

            try {
				conn = JdbcUtilsHelper.getConnection(this.dsname);
                stmt = conn.createStatement();
				// rownum < 1 matches no rows, so only the result metadata is fetched.
				rs = stmt.executeQuery(new StringBuffer().append("select * from ").append(this.tableName).append(
						" where rownum < 1").toString());
                rsmd = rs.getMetaData();

				// Only fields declared on the concrete class are matched, not inherited ones;
				// matching ignores case, but the field's own spelling is stored, in table column
				// order.
				Field[] fields = this.getClass().getDeclaredFields();
                int cols = rsmd.getColumnCount();
				List colslist = new ArrayList();

                for (int col = 1; col <= cols; col++) {
					String columnName = rsmd.getColumnName(col);
                    for (int i = 0; i < fields.length; i++) {
						if (columnName.equalsIgnoreCase(fields[i].getName())) {
							colslist.add(fields[i].getName());
							break;
						}
                    }
                }

				if (CommonUtils.assertNotNullContainer(colslist)) {
					columnNameListTemp = colslist;
				} else {
					columnNameListTemp = Collections.EMPTY_LIST;
				}
			} catch (Exception e) {
				// 取不到表结构(数据库暂不可用或表尚未建立)时不缓存, 下次构造时重新读取
				return new ArrayList();
			} finally {
				rsmd = null;
				// Runs on both paths, including the early return from the catch.
				JdbcUtilsHelper.closeAll(conn, stmt, rs);
			}

			value = new ArrayList(columnNameListTemp);
			CACHE_COLUMNS.put(key, value);
		}

		return value;
	}

	private Map initRelationOperatorMap() {
		final Map map;
		if (CommonUtils.assertNotNullContainer(this.columnNameList)) {
			map = new HashMap();

			Iterator i = this.columnNameList.iterator();
			while (i.hasNext()) {
				String columnName = (String) i.next();
				// Each mapped column starts with RELATION_EQUAL under a lower-cased key; the map
				// is built per instance, so changing one entity's operators leaves other instances
				// alone.
				map.put(columnName.toLowerCase(), Constants.RELATION_EQUAL);
			}
		} else {
			// With no mapped columns the immutable empty map is used, so setColumnOperator finds
			// nothing to change.
			map = Collections.EMPTY_MAP;
		}

		return map;
	}
}
