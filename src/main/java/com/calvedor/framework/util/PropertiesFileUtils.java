/*
 * Loads a classpath properties file into a Properties object when constructed and answers lookups
 * from it. The constructor first opens and closes the resource only to check that it exists,
 * throwing if it does not, then opens it again in loadProperties to read it. A later
 * setResourceURI call does not reload anything; setProperties replaces the map that getProperty
 * reads from.
 */
package com.calvedor.framework.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * <p><b>Title:</b><i>属性文件操作工具类</i></p>
 * <p>Description: 提供properties属性文件读取的接口</p>
 *
 * <br>
 *
 */
public class PropertiesFileUtils {
    private String resourceURI;

    private Properties properties = null;

    /**
     * Loads and parses a file from the resources.
     * <p>
     * 按Class.getResourceAsStream的路径方式给出资源文件的URI, such as<i>/log4j.properties</i> 
     * @param resourceURI 资源URI
     * @throws Exception
     */
    public PropertiesFileUtils(String resourceURI) throws Exception {
        this.resourceURI = resourceURI;
        if (propertyFileIsReadable() == false) {
            throw new Exception("Error in reading properties file: " + resourceURI);
        }
        loadProperties();
    }

    public String getProperty(String name) throws Exception {
        // Returns null for a key the file does not define.
        String propertyValue = properties.getProperty(name);
        return propertyValue;
    }

    private void loadProperties() throws Exception {
        properties = new Properties();
        InputStream in = null;
        try {
            in = this.getClass().getResourceAsStream(resourceURI);
            properties.load(in);
        } catch (Exception e) {
            // The new Exception keeps only the cause's text in its message, not the cause itself.
            throw new Exception("Error in loading properties from file: " + resourceURI + "\n" + e);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private boolean propertyFileIsReadable() {
        try {
            InputStream in = this.getClass().getResourceAsStream(resourceURI);
            if (in == null) {
                return false;
            }
            in.close();
        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public static void main(String[] args) throws Exception {
        PropertiesFileUtils p = new PropertiesFileUtils("/log4j.properties");
        System.out.println(p.getProperty(""));
    }
}
