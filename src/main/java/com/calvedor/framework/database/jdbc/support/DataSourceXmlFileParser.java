/*
 * Reads "datasource.xml" from the classpath when the class is initialized and exposes the result
 * as one shared DataSourceConfiguration. Parsing uses dom4j with external entity resolution
 * switched off, reads three settings from children of the root element, and turns each datasource
 * child element into an XmlDataSource, taking name, JNDI and the default flag from attributes and
 * driver, URL, username and password from child elements. Any failure while parsing is wrapped in
 * FrwkJdbcAccessException; because this happens during static initialization, callers see it as a
 * class initialization error.
 */
package com.calvedor.framework.database.jdbc.support;

import com.calvedor.framework.Constants;
import com.calvedor.framework.database.jdbc.FrwkJdbcAccessException;
import com.calvedor.framework.util.ClassUtils;
import com.calvedor.framework.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 
 * DataSourceXmlFileParser 解析数据源配置信息的xml文件
 *  
 */
public abstract class DataSourceXmlFileParser {
    private static final String DATASOURCE_XML_FILE_PATH = "datasource.xml";

    private static final String PASSWORD = "password";

    private static final String USERNAME = "username";

    private static final String URL = "url";

    private static final String DRIVER = "driver";

    private static final String TRUE = "true";

    private static final String DEFAULT = "default";

    private static final String NAME = "name";

    private static final String DATASOURCE = "datasource";

    private static final String MANAGEMENT_ENTRYTYPE = "management-entrytype";

    private static final String JNDI = "jndi";

    private static final String ROW_LIMIT = "management-row-limit";

    private static final String ENABLE_JTA = "enable-jta";

    /**
     * Built while the class loads, so every call to getDataSourceConfiguration returns this same
     * instance and the file is read once per class loader.
     */
    private final static DataSourceConfiguration DATASOURCE_CONFIG = parse();

    /**
     * @return Returns the dataSourceConfig.
     */
    public static DataSourceConfiguration getDataSourceConfiguration() {
        return DATASOURCE_CONFIG;
    }

    /**
     * 解析数据源配置文件datasource.xml
     * 
     * @return DataSourceConfiguration
     */
    @SuppressWarnings("unchecked")
    private static DataSourceConfiguration parse() {

        DataSourceConfiguration dsconfig = null;
        // create a SAXReader object
        SAXReader reader = new SAXReader();

        // read xml configuration file

        Document document = null;

        InputStream in = null;
        try {
            // do not resolve external entities
            reader.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            reader.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);

            in = ClassUtils.getResourceAsStream(DATASOURCE_XML_FILE_PATH);

            document = reader.read(in);
            Element root = document.getRootElement();

            dsconfig = new DataSourceConfiguration();

            dsconfig.setManagementEntrytype(root
                    .elementTextTrim(MANAGEMENT_ENTRYTYPE));

            dsconfig.setEnableJta(root.elementTextTrim(ENABLE_JTA));

            // Starts at the default and only replaces it with a parsed positive integer, e.g.
            // "200" gives 200, while "abc" (parse failure) or "-5" (not positive) both fall back
            // to the default.
            int rowLimit = Constants.DEFAULT_MANAGEMENT_ROW_LIMIT;
            String rowLimitText = root.elementTextTrim(ROW_LIMIT);
            if (CommonUtils.assertNotNullString(rowLimitText)) {
                try {
                    rowLimit = Integer.parseInt(rowLimitText);
                    if (rowLimit <= 0) {
                        rowLimit = Constants.DEFAULT_MANAGEMENT_ROW_LIMIT;
                    }
                } catch (Exception ex) {
                    rowLimit = Constants.DEFAULT_MANAGEMENT_ROW_LIMIT;
                }
            }

            dsconfig.setRowLimit(rowLimit);

            List xmlDatasources = new ArrayList();
            Iterator i = root.elementIterator(DATASOURCE);

            XmlDataSource datasource;
            Element element;

            while (i.hasNext()) {
                element = (Element) i.next();

                datasource = new XmlDataSource();
                datasource.setName(element.attributeValue(NAME));
                datasource.setJndi(element.attributeValue(JNDI));
                // Only an attribute equal to "true", ignoring case, marks the default source; a
                // missing attribute gives false, and nothing here prevents several sources from
                // being marked default.
                datasource.setDefaultDatasource(TRUE.equalsIgnoreCase(element
                        .attributeValue(DEFAULT)));
                datasource.setDriver(element.elementTextTrim(DRIVER));
                datasource.setUrl(element.elementTextTrim(URL));
                datasource.setUsername(element.elementTextTrim(USERNAME));
                datasource.setPassword(element.elementTextTrim(PASSWORD));

                xmlDatasources.add(datasource);
            }
            dsconfig.setXmlDatasources(xmlDatasources);

        } catch (Exception ex) {

            dsconfig = null;

            throw new FrwkJdbcAccessException("org.dom4j.Document 实例为null,当解析数据源配置文件 "
                    + DATASOURCE_XML_FILE_PATH
                    + " 于DataSourceXmlFileParser.parse()方法时. "
                    + "或许该配置文件路径没有设置正确，没在classpath路径下，也有可能该xml文档格式不正确，无法正确解析...", ex);
        } finally {
            // The stream is closed on both the success and failure paths, and an error while
            // closing is swallowed so it cannot replace the result or the exception already being
            // thrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {

                }
            }
        }

        return dsconfig;
    }
}
