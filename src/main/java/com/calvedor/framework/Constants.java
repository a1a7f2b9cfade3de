/*
 * Framework-wide constants: time spans in milliseconds, integer date-format codes, space-padded
 * SQL fragments for where-clause logic and relation operators, pagination parameter names and
 * cache property keys.
 */
package com.calvedor.framework;

/**
 * <p>
 * 框架常量类 <br>
 * where-sql关系/逻辑运算符，日期格式标识，分页标识，缓存属性标识
 * </p>
 */
public final class Constants {

	private Constants() {

	}

    /** 框架包名 */
    public static final String PACKAGE = "com.calvedor.framework";
    public static final String VERSION = "1.0";

	public static final String EMPTY_STRING = "";

	/** 一秒，单位为毫秒 (unity: ms) */
	public static final long SECOND = 1000;
	/** 一分钟，单位为毫秒 (unity: ms) */
	public static final long MINUTE = 1000 * 60;
	/** 一小时，,单位为毫秒 (unity: ms) */
	public static final long HOUR = 1000 * 60 * 60;
	/** 一天，单位为毫秒 (unity: ms) */
	public static final long DAY = 1000 * 60 * 60 * 24;
	/** 一星期，单位为毫秒 (unity: ms) */
	public static final long WEEK = 1000 * 60 * 60 * 24 * 7;
	/** 一月，单位为毫秒 (unity: ms) */
	public static final long DAY30 = 1000L * 60 * 60 * 24 * 30;
	/** 一年，单位为毫秒 (unity: ms) */
	public static final long DAY365 = 1000L * 60 * 60 * 24 * 365;

	/**
	 * Integer date-format codes; IBaseEntity.getColumnValue passes Y_M_D_HMS to
	 * CommonUtils.formatDate and parses the result with Timestamp.valueOf, so that code's output
	 * must be a string valueOf accepts.
	 */
	public static final int Y_M_D_HMS = 1;
	public static final int Y_M_D_HM = 2;
	public static final int Y_M_D = 3;

	public static final int YcnMcnDcn_HMS = 4;
	public static final int YcnMcnDcn_HM = 5;
	public static final int YcnMcnDcn = 6;

	public static final int YMDHMS = 7;
	public static final int YMDHM = 8;
	public static final int YMD = 9;

	/**
	 * The surrounding spaces let these be concatenated between conditions directly; IBaseEntity
	 * starts every instance with LOGIC_AND.
	 */
	public static final String LOGIC_AND = " AND ";
	public static final String LOGIC_OR = " OR ";

	/**
	 * IBaseEntity maps each of its columns to RELATION_EQUAL by default.
	 */
	public static final String RELATION_EQUAL = " = ";
	public static final String RELATION_NOT_EQUAL = " <> ";
	public static final String RELATION_GT = " > ";
	public static final String RELATION_LT = " < ";
	public static final String RELATION_GET = " >= ";
	public static final String RELATION_LET = " <= ";

	/**
	 * The @ sits where a value would go; if it is replaced by abc, RELATION_LIKE_RIGHT becomes
	 * LIKE 'abc%' (starts with), LEFT becomes LIKE '%abc' (ends with) and ALL becomes LIKE '%abc%'
	 * (contains).
	 */
	public static final String RELATION_LIKE_ALL = " LIKE '%@%' ";
	public static final String RELATION_LIKE_LEFT = " LIKE '%@' ";
	public static final String RELATION_LIKE_RIGHT = " LIKE '@%' ";

	public static final String PAGINATION_PAGENUM = "pageNum";
	public static final String PAGINATION_SUBMIT_FIRST = "pagination_submit_first";
	public static final String PAGINATION_SUBMIT_LAST = "pagination_submit_last";
	public static final String PAGINATION_SUBMIT_NEXT = "pagination_submit_next";
	public static final String PAGINATION_SUBMIT_PRE = "pagination_submit_pre";
	public static final String PAGINATION_SUBMIT_GOTO = "pagination_submit_goto";

	public static final String PAGINATION_FIRSTPAGENUM = "pagination_firstPageNum";
	public static final String PAGINATION_LASTPAGENUM = "pagination_lastPageNum";
	public static final String PAGINATION_PREPAGENUM = "pagination_prePageNum";
	public static final String PAGINATION_NEXTPAGENUM = "pagination_nextPageNum";

	/** 管理列表行数限制的默认值(-1) */
	public static final int DEFAULT_MANAGEMENT_ROW_LIMIT = -1;

	public static final String OSCACHE_REFRESH_PERIOD = "refresh.period";
	public static final String DEFAULT_OSCACHE_GROUPID = "default";

}
