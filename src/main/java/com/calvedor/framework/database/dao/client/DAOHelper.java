package com.calvedor.framework.database.dao.client;

import com.calvedor.framework.base.IBaseEntity;
import com.calvedor.framework.base.IBaseVO;
import com.calvedor.framework.database.dao.PaginationDAO;
import com.calvedor.framework.database.dao.QueryDAO;
import com.calvedor.framework.database.dao.RowCountDAO;
import com.calvedor.framework.database.dao.SequenceDAO;
import com.calvedor.framework.database.dao.SimplePersistenceDAO;
import com.calvedor.framework.database.dao.UUIDDAO;
import com.calvedor.framework.database.dao.UpdateDAO;
import com.calvedor.framework.database.dao.domain.PageData;
import com.calvedor.framework.database.jdbc.support.DataSourceXmlFileParser;
import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.transaction.IBaseTransaction;
import com.calvedor.framework.transaction.TransactionException;
import com.calvedor.framework.transaction.TransactionInitializer;

import java.util.List;
import java.util.Map;

/**
 * DAO辅助类，用户接入系统时，程序可直接调用该类的各方法，
 * 否则就需要为每一个DAO产生一个实例，使用比较麻烦。
 */
public final class DAOHelper
{
    /**
     * The class is final and its constructor is private, so it is never instantiated and
     * everything is reached through the static methods.
     */
    private DAOHelper()
    {

    }

    /**
     * One instance of each DAO is built when the class loads, and every call from every thread
     * goes through these same instances. No locking is done here.
     */
    private final static QueryDAO QUERY_DAO = new QueryDAO();
    private final static RowCountDAO ROWCOUNT_DAO = new RowCountDAO();
    private final static SequenceDAO SEQUENCE_DAO = new SequenceDAO();
    private final static UpdateDAO UPDATE_DAO = new UpdateDAO();
    private final static PaginationDAO PAGINATION_DAO = new PaginationDAO();
    private final static SimplePersistenceDAO PERSISTENCE_DAO = new SimplePersistenceDAO();
    private final static UUIDDAO UUID_DAO = new UUIDDAO();

    /**
     * 根据对象模型，查询符合条件的对象集合。
     *
     * @param baseEntity 对象模型。
     * @return 返回的查询对象列表。
     */
    public static List find(IBaseEntity baseEntity)
    {
        // Overloads without dsName leave the choice of data source to the DAO. Overloads with
        // dsName put it as the first argument, except the Map-based create, where tableName
        // follows it.
        return PERSISTENCE_DAO.find(baseEntity);
    }

    /**
     * 根据对象模型，查询符合条件的对象集合。
     *
     * @param baseEntity 对象模型。
     * @param dsName     指定的数据源名称
     * @return 返回的查询对象列表。
     */
    public static List find(String dsName, IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.find(dsName, baseEntity);
    }

    /**
     * 根据对象模型，查询单个对象数据。
     *
     * @param baseEntity 对象模型。
     * @return 返回的单个查询对象数据。
     */
    public static IBaseEntity findOne(IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.findOne(baseEntity);
    }

    /**
     * 根据对象模型，查询单个对象数据。
     *
     * @param baseEntity 对象模型。
     * @param dsName     指定的数据源名称
     * @return 返回的单个查询对象数据。
     */
    public static IBaseEntity findOne(String dsName,
                                      IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.findOne(dsName, baseEntity);
    }

    /**
     * 创建一个新的对象数据。
     *
     * @param baseEntity 需要创建的对象数据。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean create(IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.create(baseEntity);
    }

    /**
     * 创建一个新的对象数据。
     *
     * @param baseEntity 需要创建的对象数据。
     * @param dsName     指定的数据源名称
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean create(String dsName,
                                 IBaseEntity baseEntity)
    {
        // create(String, IBaseEntity) and create(String, Map) differ only in the second argument's
        // type, so the argument's static type decides whether the String is a data source name or
        // a table name.
        return PERSISTENCE_DAO.create(dsName, baseEntity);
    }

    /**
     * 根据对象模板中指定的主键信息删除相匹配的对象。
     *
     * @param baseEntity 模板数据对象。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean remove(IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.remove(baseEntity);
    }

    /**
     * 根据对象模板中指定的主键信息删除相匹配的对象。
     *
     * @param baseEntity 模板数据对象。
     * @param dsName     指定的数据源名称
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean remove(String dsName,
                                 IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.remove(dsName, baseEntity);
    }

    /**
     * 根据对象模板中指定的主键信息删除相匹配的对象集合中的所有元素。
     *
     * @param baseEntityList 模板数据对象。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean removeAll(List baseEntityList)
    {
        return PERSISTENCE_DAO.removeAll(baseEntityList);
    }

    /**
     * 根据对象模板中指定的主键信息删除相匹配的对象集合中的所有元素。
     *
     * @param baseEntityList 模板数据对象。
     * @param dsName         指定的数据源名称
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean removeAll(String dsName, List baseEntityList)
    {
        return PERSISTENCE_DAO.removeAll(dsName, baseEntityList);
    }

    /**
     * 根据updateEntity对象模板中指定的主键信息更新符合条件的数据对象。
     *
     * @param updateEntity  更新数据对象。
     * @param sqlWhereStmt 要更新的主键条件信息。比如：userid == "10000"
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(IBaseEntity updateEntity,
                                 IBaseEntity sqlWhereStmt)
    {
        // sqlWhereStmt is an entity template, not SQL text. As the doc comment describes, it holds
        // the key condition that selects the rows to update.
        return PERSISTENCE_DAO.update(updateEntity, sqlWhereStmt);
    }

    /**
     * 根据updateEntity对象模板中指定的主键信息更新符合条件的数据对象。
     *
     * @param updateEntity  更新数据对象。
     * @param sqlWhereStmt 要更新的主键条件信息。比如：userid == "10000"
     * @param dsName       指定的数据源名称
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String dsName, IBaseEntity updateEntity,
                                 IBaseEntity sqlWhereStmt)
    {
        return PERSISTENCE_DAO.update(dsName, updateEntity, sqlWhereStmt);
    }

    /**
     * 根据baseEntity对象模板中指定的主键信息查看指定的数据对象是否存在
     *
     * @param baseEntity 指定的模板数据对象。
     * @return 存在返回true，否则返回false。
     */
    public static boolean exist(IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.exist(baseEntity);
    }

    /**
     * 根据baseEntity对象模板中指定的主键信息查看指定的数据对象是否存在
     *
     * @param baseEntity 指定的模板数据对象。
     * @param dsName     指定的数据源名称
     * @return 存在返回true，否则返回false。
     */
    public static boolean exist(String dsName, IBaseEntity baseEntity)
    {
        return PERSISTENCE_DAO.exist(dsName, baseEntity);
    }

    /**
     * 根据SQL语句和VO模板类型配置输出的数据存放在一个List中。
     *
     * @param sql     要执行的SQL语句。
     * @param voClass VO的模板对象类型。
     * @return 返回查询后的数据集合。
     */
    public static List query(String sql, Class voClass)
    {
        return QUERY_DAO.query(sql, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型配置输出的数据存放在一个List中。
     *
     * @param sql   要执行的SQL语句。
     * @param param 参数。
     * @param voClass   VO的模板对象类型。
     * @return 返回查询后的数据集合。
     */
    public static List query(String sql, Object param, Class voClass)
    {
        // A literal null param does not compile, because the Object[] and String overloads with
        // the same shape are equally specific. Cast null to the intended type.
        return QUERY_DAO.query(sql, param, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型配置输出的数据存放在一个List中。
     *
     * @param sql     要执行的SQL语句。
     * @param params 参数。
     * @param voClass       VO的模板对象类型。
     * @return 返回查询后的数据集合。
     */
    public static List query(String sql,
                             Object[] params,
                             Class voClass)
    {
        return QUERY_DAO.query(sql, params, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型配置输出的数据存放在一个List中。
     *
     * @param dsName  指定的数据源名称
     * @param sql     要执行的SQL语句。
     * @param voClass VO的模板对象类型。
     * @return 返回查询后的数据集合。
     */
    public static List query(String dsName, String sql,
                             Class voClass)
    {
        // A String param in query(sql, param, voClass) resolves to this overload, with sql taken
        // as the data source name. Cast such a parameter to Object to reach query(String sql,
        // Object param, Class voClass).
        return QUERY_DAO.query(dsName, sql, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型配置输出的数据存放在一个List中。
     *
     * @param dsName  指定的数据源名称
     * @param sql     要执行的SQL语句。
     * @param param   参数。
     * @param voClass VO的模板对象类型。
     * @return 返回查询后的数据集合。
     */
    public static List query(String dsName,
                             String sql,
                             Object param,
                             Class voClass)
    {
        return QUERY_DAO.query(dsName, sql, param, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型配置输出的数据存放在一个List中。
     *
     * @param dsName  指定的数据源名称
     * @param sql     要执行的SQL语句。
     * @param params 参数。
     * @param voClass       VO的模板对象类型。
     * @return 返回查询后的数据集合。
     */
    public static List query(String dsName,
                             String sql,
                             Object[] params,
                             Class voClass)
    {
        return QUERY_DAO.query(dsName, sql, params, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型获取单个VO对象。
     *
     * @param sql     要执行的SQL语句。
     * @param voClass VO的模板对象类型。
     * @return 返回查询后的数据。
     */
    public static IBaseVO queryOne(String sql,
                                   Class voClass)
    {
        return QUERY_DAO.queryOne(sql, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型获取单个VO对象。
     *
     * @param sql   要执行的SQL语句。
     * @param param 参数。
     * @param voClass   VO的模板对象类型。
     * @return 返回查询后的数据。
     */
    public static IBaseVO queryOne(String sql,
                                   Object param,
                                   Class voClass)
    {
        return QUERY_DAO.queryOne(sql, param, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型获取单个VO对象。
     *
     * @param sql     要执行的SQL语句。
     * @param params 参数。
     * @param voClass       VO的模板对象类型。
     * @return 返回查询后的数据。
     */
    public static IBaseVO queryOne(String sql,
                                   Object[] params,
                                   Class voClass)
    {
        return QUERY_DAO.queryOne(sql, params, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型获取单个VO对象。
     *
     * @param dsName  指定的数据源名称
     * @param sql     要执行的SQL语句。
     * @param voClass VO的模板对象类型。
     * @return 返回查询后的数据。
     */
    public static IBaseVO queryOne(String dsName,
                                   String sql,
                                   Class voClass)
    {
        // A String param in queryOne(sql, param, voClass) resolves to this overload rather than
        // the Object one. Cast it to Object to pass it as a query parameter.
        return QUERY_DAO.queryOne(dsName, sql, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型获取单个VO对象。
     *
     * @param dsName  指定的数据源名称
     * @param sql     要执行的SQL语句。
     * @param param   参数。
     * @param voClass VO的模板对象类型。
     * @return 返回查询后的数据。
     */
    public static IBaseVO queryOne(String dsName,
                                   String sql,
                                   Object param,
                                   Class voClass)
    {
        return QUERY_DAO.queryOne(dsName, sql, param, voClass);
    }

    /**
     * 根据SQL语句和VO模板类型获取单个VO对象。
     *
     * @param dsName  指定的数据源名称
     * @param sql     要执行的SQL语句。
     * @param params 参数。
     * @param voClass       VO的模板对象类型。
     * @return 返回查询后的数据。
     */
    public static IBaseVO queryOne(String dsName,
                                   String sql,
                                   Object[] params,
                                   Class voClass)
    {
        return QUERY_DAO.queryOne(dsName, sql, params, voClass);
    }

    /**
     * 分页操作
     *
     * @param sql      SQL语句，不包含分页信息。
     * @param voClass      VO的模板对象类型。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String sql,
                                     Class voClass,
                                     int pageNumber,
                                     int pageSize)
    {
        // The sql must not already carry paging clauses. pageNumber and pageSize are passed
        // through unchecked, so zero or negative values reach PaginationDAO exactly as given.
        return PAGINATION_DAO.pageQuery(sql, voClass, pageNumber,
                pageSize);
    }

    /**
     * 分页操作
     *
     * @param dsName     指定的数据源名称
     * @param sql        SQL语句，不包含分页信息。
     * @param voClass        VO的模板对象类型。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String dsName,
                                     String sql,
                                     Class voClass,
                                     int pageNumber,
                                     int pageSize)
    {
        // A String param in pageQuery(sql, param, voClass, pageNumber, pageSize) resolves to this
        // overload. Cast it to Object to reach the overload that takes a parameter.
        return PAGINATION_DAO.pageQuery(dsName, sql,
                voClass, pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param sql        SQL语句，不包含分页信息。
     * @param param      参数信息。
     * @param voClass        VO的模板对象类型。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String sql,
                                     Object param,
                                     Class voClass,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(sql, param, voClass,
                pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param dsName     指定的数据源名称
     * @param sql        SQL语句，不包含分页信息。
     * @param param      参数信息。
     * @param voClass        VO的模板对象类型。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String dsName,
                                     String sql,
                                     Object param,
                                     Class voClass,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(dsName, sql, param,
                voClass, pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param sql        SQL语句，不包含分页信息。
     * @param paramsArr  参数信息。
     * @param voClass        VO的模板对象类型。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String sql,
                                     Object[] paramsArr,
                                     Class voClass,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(sql, paramsArr, voClass,
                pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param dsName     指定的数据源名称
     * @param sql        SQL语句，不包含分页信息。
     * @param paramsArr  参数信息。
     * @param voClass        VO的模板对象类型。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String dsName,
                                     String sql,
                                     Object[] paramsArr,
                                     Class voClass,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(dsName, sql, paramsArr,
                voClass, pageNumber, pageSize);
    }

    /**
     * 根据SQL语句修改数据
     *
     * @param sql 需要执行的SQL语句。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String sql)
    {
        return UPDATE_DAO.update(sql);
    }

    /**
     * 根据SQL语句修改数据
     *
     * @param sql   需要执行的SQL语句。
     * @param param 参数。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String sql, Object param)
    {
        return UPDATE_DAO.update(sql, param);
    }

    /**
     * 执行预编译的SQL语句。
     *
     * @param sql       需要执行的SQL语句。
     * @param paramsArr 参数。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String sql,
                                 Object[] paramsArr)
    {
        return UPDATE_DAO.update(sql, paramsArr);
    }

    /**
     * 根据SQL语句修改数据
     *
     * @param dsName 指定的数据源名称
     * @param sql    需要执行的SQL语句。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String dsName, String sql)
    {
        // A call such as update(sql, "value") lands here and treats the SQL text as a data source
        // name, because String is more specific than Object. To reach update(String sql, Object
        // param) with a String parameter, cast it to Object.
        return UPDATE_DAO.update(dsName, sql);
    }

    /**
     * 根据SQL语句修改数据
     *
     * @param dsName 指定的数据源名称
     * @param sql    需要执行的SQL语句。
     * @param param  参数。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String dsName, String sql,
                                 Object param)
    {
        return UPDATE_DAO.update(dsName, sql, param);
    }

    /**
     * 执行预编译的SQL语句。
     *
     * @param dsName    指定的数据源名称
     * @param sql       需要执行的SQL语句。
     * @param paramsArr 参数。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean update(String dsName, String sql,
                                 Object[] paramsArr)
    {
        return UPDATE_DAO.update(dsName, sql, paramsArr);
    }

    /**
     * 执行批量的SQL语句。
     *
     * @param sqlString 需要执行的SQL语句列表。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean updateBatch(String[] sqlString)
    {
        // Each array element is a complete SQL statement. The overloads that take a List use one
        // SQL with a list of parameter sets instead.
        return UPDATE_DAO.updateBatch(sqlString);
    }

    /**
     * 执行批量的SQL语句。
     *
     * @param dsName    指定的数据源名称
     * @param sqlString 需要执行的SQL语句列表。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean updateBatch(String dsName, String[] sqlString)
    {
        return UPDATE_DAO.updateBatch(dsName, sqlString);
    }

    /**
     * 执行批量的预编译SQL语句。
     *
     * @param sql             需要执行的SQL语句。
     * @param paramsArrayList 参数列表。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean updateBatch(String sql,
                                      List paramsArrayList)
    {
        return UPDATE_DAO.updateBatch(sql, paramsArrayList);
    }

    /**
     * 执行批量的预编译SQL语句。
     *
     * @param dsName          指定的数据源名称
     * @param sql             需要执行的SQL语句。
     * @param paramsArrayList 参数列表。
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean updateBatch(String dsName, String sql,
                                      List paramsArrayList)
    {
        return UPDATE_DAO.updateBatch(dsName, sql, paramsArrayList);
    }

    /**
     * 自定义自增序列操作
     *
     * @param seqName 自增序名称。
     * @return 下一个自增序的值。
     */
    public static String getNextId(String seqName)
    {
        // The next sequence value is returned as a String, whatever the column type behind it.
        return SEQUENCE_DAO.getNextId(seqName);
    }

    /**
     * 自定义自增序列操作
     *
     * @param dsName  指定的数据源名称
     * @param seqName 自增序名称。
     * @return 下一个自增序的值。
     */
    public static String getNextId(String dsName, String seqName)
    {
        return SEQUENCE_DAO.getNextId(dsName, seqName);
    }

    /**
     * 总记录数统计，根据SQL语句，返回总记录数。
     *
     * @param sql 被执行的SQL语句
     * @return 返回记录总数。
     */
    public static String count(String sql)
    {
        // The row total comes back as a String, so callers convert it to a number themselves.
        return ROWCOUNT_DAO.count(sql);
    }

    /**
     * 总记录数统计，根据SQL语句，返回总记录数。
     *
     * @param dsName 指定的数据源名称
     * @param sql    被执行的SQL语句
     * @return 返回记录总数。
     */
    public static String count(String dsName, String sql)
    {
        return ROWCOUNT_DAO.count(dsName, sql);
    }

    /**
     * 根据SQL语句，获取结果集。
     *
     * @param sql 需要执行的SQL语句。
     * @return 操作返回数据列表。
     */
    public static List getResultSetAsList(String sql)
    {
        return QUERY_DAO.getResultSetAsList(sql);
    }

    /**
     * 根据SQL语句，获取结果集。
     *
     * @param dsName 指定的数据源名称。
     * @param sql    需要执行的SQL语句。
     * @return 操作返回数据列表。
     */
    public static List getResultSetAsList(String dsName, String sql)
    {
        return QUERY_DAO.getResultSetAsList(dsName, sql);
    }

    /**
     * 产生一个UUID.
     *
     * @return 返回一个唯一标识。
     */
    public static String generateUUID()
    {
        // No data source is involved, so there is no dsName overload.
        return UUID_DAO.generateUUID();
    }

    /**
     * 开启一个JTA事务。
     *
     * @return IBaseTransaction 事务对象.
     * @throws TransactionException 事务初始化异常。
     */
    public static IBaseTransaction beginTransaction() throws TransactionException
    {

        // 当配置模块的配置信息关闭JTA事务时，只提示用户已经关闭了JTA功能。
        if (DataSourceXmlFileParser.getDataSourceConfiguration().getEnableJta().
                equalsIgnoreCase("true"))
        {
            // The JTA flag is read from the parsed data source configuration on every call and
            // compared ignoring case, so "true" and "TRUE" both enable JTA and any other text
            // disables it. beginTransaction, commitTransaction and rollbackTransaction each check
            // the flag on their own. When it is off, commit and rollback only print a warning and
            // never touch the transaction object.
            return TransactionInitializer.beginTransaction();
        }
        else
        {
            //如果当前数据源没有激活事务管理功能，则使用JTA的DAO时则进行提示。
            System.out.println("WARNING:当前JTA事务功能处于禁用状态，事务功能无效！");
            // With JTA switched off in the data source configuration, this returns null instead of
            // a transaction. Callers must allow for null. The warning goes to standard output
            // rather than through LogHelper.
            return null;
        }
    }

    /**
     * JTA提交事务操作。
     *
     * @param transaction 事务对象.
     * @throws TransactionException 事务异常。
     */
    public static void commitTransaction(IBaseTransaction transaction) throws
            TransactionException
    {
        // 当配置模块的配置信息关闭JTA事务时，只提示用户已经关闭了JTA功能。
        if (DataSourceXmlFileParser.getDataSourceConfiguration().getEnableJta().
                equalsIgnoreCase("true"))
        {
            try
            {
                transaction.commit();
            }
            catch (Exception e)
            {
                // Any exception from commit, runtime ones included, leaves as a
                // TransactionException with the cause attached. A null transaction passed while
                // JTA is enabled also ends up here, because its NullPointerException is caught by
                // the same handler.
                throw new TransactionException("IBaseTransaction事务对象commit时产生异常", e);
            }
        }
        else
        {
            //如果当前数据源没有激活事务管理功能，则使用JTA的DAO时则进行提示。
            System.out.println("WARNING:当前JTA事务功能处于禁用状态，事务功能无效！");
        }
    }

    /**
     * JTA回滚事务操作。
     *
     * @param transaction 事务对象.
     */
    public static void rollbackTransaction(IBaseTransaction transaction)
    {
        // 当配置模块的配置信息关闭JTA事务时，只提示用户已经关闭了JTA功能。
        if (DataSourceXmlFileParser.getDataSourceConfiguration().getEnableJta().
                equalsIgnoreCase("true"))
        {
            try
            {
                transaction.rollback();
            }
            catch (Exception te)
            {
                // Rollback failures, including a NullPointerException from a null transaction
                // while JTA is enabled, are logged here and swallowed, so this method never
                // throws. It can therefore be called from a catch block without replacing the
                // exception that led to the rollback.
                LogHelper.
                        getApacheLog(DAOHelper.class)
                        .error("IBaseTransaction事务对象rollback时产生异常", te);
            }
        }
        else
        {
            //如果当前数据源没有激活事务管理功能，则使用JTA的DAO时则进行提示。
            System.out.println("WARNING:当前JTA事务功能处于禁用状态，事务功能无效！");
        }
    }

    /**
     * 根据SQL语句查询数据，存放在一个List中。
     *
     * @param sql SQL语句。
     * @return 返回查询结果列表。
     */
    public static List query(String sql)
    {
        return QUERY_DAO.query(sql);
    }

    /**
     * 根据SQL语句查询数据，存放在一个List中。
     *
     * @param sql       SQL语句。
     * @param paramList 参数信息。
     * @return 返回查询结果列表。
     */
    public static List query(String sql, Object paramList)
    {
        return QUERY_DAO.query(sql, paramList);
    }

    /**
     * 根据SQL语句查询数据，存放在一个List中。
     *
     * @param sql       SQL语句。
     * @param paramList 参数信息。
     * @return 返回查询结果列表。
     */
    public static List query(String sql, Object[] paramList)
    {
        // Any array of a reference type, such as String[], selects this overload over query(String
        // sql, Object paramList). An array held in a variable typed as Object goes to the Object
        // overload instead.
        return QUERY_DAO.query(sql, paramList);
    }

    /**
     * 根据SQL语句查询数据，存放在一个List中。
     *
     * @param dsName 要操作的数据源名称
     * @param sql    SQL语句。
     * @return 返回查询结果列表。
     */
    public static List query(String dsName, String sql)
    {
        // A String second argument binds to this data-source overload rather than to query(String
        // sql, Object paramList), because String is more specific than Object. To pass one String
        // parameter, cast it to Object or wrap it in an Object array. A literal null second
        // argument does not compile, since the String and Object[] overloads are equally specific.
        return QUERY_DAO.query(dsName, sql);
    }

    /**
     * 根据SQL语句查询数据，存放在一个List中。
     *
     * @param dsName    要操作的数据源名称
     * @param sql       SQL语句。
     * @param paramList 参数信息。
     * @return 返回查询结果列表。
     */
    public static List query(String dsName,
                             String sql,
                             Object paramList)
    {
        return QUERY_DAO.query(dsName, sql, paramList);
    }

    /**
     * 根据SQL语句查询数据，存放在一个List中。
     *
     * @param dsName    要操作的数据源名称
     * @param sql       SQL语句。
     * @param paramList 参数信息。
     * @return 返回查询结果列表。
     */
    public static List query(String dsName,
                             String sql, Object[] paramList)
    {
        return QUERY_DAO.query(dsName, sql, paramList);
    }

    /**
     * 根据SQL语句获取单条记录的Map对象。
     *
     * @param sql SQL语句。
     * @return 返回查询到的记录。
     */
    public static Map queryOne(String sql)
    {
        // Without a voClass, the single row comes back as a Map instead of an IBaseVO.
        return QUERY_DAO.queryOne(sql);
    }

    /**
     * 根据SQL语句获取单条记录的Map对象。
     *
     * @param sql      SQL语句。
     * @param paramMap 参数信息。
     * @return 返回查询到的记录。
     */
    public static Map queryOne(String sql, Object paramMap)
    {
        return QUERY_DAO.queryOne(sql, paramMap);
    }

    /**
     * 根据SQL语句获取单条记录的Map对象。
     *
     * @param sql       SQL语句。
     * @param paramList 参数信息。
     * @return 返回查询到的记录。
     */
    public static Map queryOne(String sql, Object[] paramList)
    {
        return QUERY_DAO.queryOne(sql, paramList);
    }

    /**
     * 根据SQL语句获取单条记录的Map对象。
     *
     * @param dsName 要操作的数据源名称
     * @param sql    SQL语句。
     * @return 返回查询到的记录。
     */
    public static Map queryOne(String dsName, String sql)
    {
        // The same binding applies as in query: queryOne(sql, "value") selects this data-source
        // overload. Cast a single String parameter to Object to reach queryOne(String sql, Object
        // paramMap).
        return QUERY_DAO.queryOne(dsName, sql);
    }

    /**
     * 根据SQL语句获取单条记录的Map对象。
     *
     * @param dsName   要操作的数据源名称
     * @param sql      SQL语句。
     * @param paramMap 参数信息。
     * @return 返回查询到的记录。
     */
    public static Map queryOne(String dsName,
                               String sql,
                               Object paramMap)
    {
        return QUERY_DAO.queryOne(dsName, sql, paramMap);
    }

    /**
     * 根据SQL语句获取单条记录的Map对象。
     *
     * @param dsName    要操作的数据源名称
     * @param sql       SQL语句。
     * @param paramList 参数信息。
     * @return 返回查询到的记录。
     */
    public static Map queryOne(String dsName,
                               String sql,
                               Object[] paramList)
    {
        return QUERY_DAO.queryOne(dsName, sql, paramList);
    }

    /**
     * 根据参数插入一条数据。
     *
     * @param tableName 数据库表名
     * @param paramMap  参数信息
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean create(String tableName,
                                 Map paramMap)
    {
        // Here the first argument is a table name, not a data source name. With a data source, use
        // the three-argument form, where dsName comes first.
        return PERSISTENCE_DAO.create(tableName, paramMap);
    }

    /**
     * 根据参数插入一条数据。
     *
     * @param dsName    要操作的数据源名称
     * @param tableName 数据库表名
     * @param paramMap  参数信息
     * @return 操作成功返回true，否则返回false。
     */
    public static boolean create(String dsName,
                                 String tableName,
                                 Map paramMap)
    {
        return PERSISTENCE_DAO.create(dsName, tableName, paramMap);
    }

    /**
     * 分页操作
     *
     * @param sql        SQL语句，不包含分页信息。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String sql,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(sql, pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param sql        SQL语句，不包含分页信息。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @param dsName     指定的数据源名称
     * @return 分页数据。
     */
    public static PageData pageQuery(String dsName,
                                     String sql,
                                     int pageNumber,
                                     int pageSize)
    {
        // pageQuery(sql, "value", pageNumber, pageSize) binds here, with the SQL taken as the data
        // source name. Cast a String parameter to Object to reach pageQuery(String sql, Object
        // param, int, int).
        return PAGINATION_DAO.pageQuery(dsName, sql,
                pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param sql        SQL语句，不包含分页信息。
     * @param param      参数信息。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String sql,
                                     Object param,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(sql, param,
                pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param dsName     指定的数据源名称
     * @param sql        SQL语句，不包含分页信息。
     * @param param      参数信息。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String dsName,
                                     String sql,
                                     Object param,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(dsName, sql,
                param, pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param sql        SQL语句，不包含分页信息。
     * @param param      参数信息。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String sql,
                                     Object[] param,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(sql, param,
                pageNumber, pageSize);
    }

    /**
     * 分页操作
     *
     * @param dsName     指定的数据源名称
     * @param sql        SQL语句，不包含分页信息。
     * @param param      参数信息。
     * @param pageNumber 查询的指定页码。
     * @param pageSize   分页大小。
     * @return 分页数据。
     */
    public static PageData pageQuery(String dsName,
                                     String sql,
                                     Object[] param,
                                     int pageNumber,
                                     int pageSize)
    {
        return PAGINATION_DAO.pageQuery(dsName, sql,
                param, pageNumber, pageSize);
    }
}
