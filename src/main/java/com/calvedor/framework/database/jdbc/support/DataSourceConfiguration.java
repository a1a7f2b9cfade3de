/*
 * Holds the settings read from the data source configuration file: the transaction management
 * entry type and the JTA switch as raw strings, a row limit, and the list of parsed data sources,
 * all filled through setters by the XML parser.
 */
package com.calvedor.framework.database.jdbc.support;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * DataSourceConfiguration <br>
 *  
 */
public class DataSourceConfiguration implements Serializable {

    // Fields

    private final static long serialVersionUID = -1390311588790505021L;

    /**
     * 是否采用本地Local事务Transaction
     */
    private String managementEntrytype;

    /**
     * 指定是否启用JTA数据源
     */
    private String enableJta;

    /**
     * 是从配置文件中读取出来的数据源
     */
    private List xmlDatasources;

    /**
     * The parser stores either a positive number parsed from the file or the default row limit
     * constant, never zero or a negative value.
     */
    private int rowLimit;

    public int getRowLimit() {
        return rowLimit;
    }

    public void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    public DataSourceConfiguration() {
        super();

    } // end of constructor

    /**
     * Raw-typed list of XmlDataSource entries in the order their elements appear in the file.
     */
    public List getXmlDatasources() {
        return xmlDatasources;
    }

    public void setXmlDatasources(List xmlDatasources) {
        this.xmlDatasources = xmlDatasources;
    }

    public String getManagementEntrytype() {
        return managementEntrytype;
    }

    public void setManagementEntrytype(String managementEntrytype) {
        this.managementEntrytype = managementEntrytype;
    }

    public String getEnableJta() {
        return enableJta;
    }

    public void setEnableJta(String enableJta) {
        this.enableJta = enableJta;

    }

}
