/*
 * A serializable bean holding one data source entry: its name, a JNDI name, whether it is the
 * default, and the driver class, URL, user name and password. It has no logic. Whatever reads the
 * configuration fills it through the setters, and the rest of the code reads it back.
 */
package com.calvedor.framework.database.jdbc.support;

import java.io.Serializable;

/**
 * 
 * XmlDataSource 数据源配置文件datasource.xml中的一个数据源 <br>
 *  
 */
public class XmlDataSource implements Serializable {

    private final static long serialVersionUID = -1390311588790505022L;

    /**
     * DAOHelperTest passes a source name such as mysql as the first argument of DAOHelper calls to
     * pick a source other than the default.
     */
    private String name;

    private String jndi;

    private boolean defaultDatasource;

    private String driver;

    private String url;

    private String username;

    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJndi() {
        return jndi;
    }

    public void setJndi(String jndi) {
        this.jndi = jndi;
    }

    public boolean isDefaultDatasource() {
        return defaultDatasource;
    }

    public void setDefaultDatasource(boolean defaultDatasource) {
        this.defaultDatasource = defaultDatasource;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stored as a plain String field that is not transient, so it is part of the serialized form.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
