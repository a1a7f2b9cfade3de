package com.calvedor.framework.database.jdbc.lob;

/**
 * 创建BLOB和CLOB对象的句柄, 由 IBaseLobHandler.getLobCreator() 返回
 *
 */
public interface IBaseLobCreator {

}
