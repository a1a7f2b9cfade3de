/*
 * Renders an HTML select element in doEndTag from optional fixed leading options followed by rows
 * fetched by running the configured SQL through DAOHelper. The option whose value string equals
 * selectedValue is marked selected. When the page gives no selectedValue, it falls back to the
 * request parameter named like the select, then to an empty string. Page attributes live in fields
 * the container may keep between uses, so doEndTag saves selectedValue first and puts it back in
 * finally. Any failure while building or writing is rethrown as FrwkWebAccessException.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.database.dao.client.DAOHelper;
import com.calvedor.framework.util.CommonUtils;
import com.calvedor.framework.web.FrwkWebAccessException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 自定义JSP标签，显示下拉列表框
 */
public class ComboTag extends TagSupport
{
    private static final long serialVersionUID = -1390311588790505101L;
    /** 下拉列表框的名字 */
    private String comboName;
    /** 执行此SQL语句的结果会反映到下拉列表框的下拉项里 */
    private String sql;
    /** 下拉列表框的选中项，如果没设定则默认去请求参数取得设定 */
    private String selectedValue;
    /** 下拉列表框Onchange等事件 */
    private String comboEvent = "";
    /** 默认下拉项，此下拉项在数据库检索下拉项之前显示 */
    private String defaultTitle = "--请选择--";
    /** 默认下拉项的值 */
    private String defaultTitleValue = "";
    /** 默认下拉项，此下拉项在数据库检索下拉项之前显示 */
    private String[] defaultTitleArray = new String[0];
    /** 默认下拉项的值 */
    private String[] defaultTitleValueArray = new String[0];
    /** 是否要检索数据库显示下拉项 */
    private boolean hasDataBaseValue = true;
    /** 数据库名字，为空时不指定数据库名字检索 */
    private String dsname;

    /**
     * Set the name of this tag.
     * 
     * @param comboName
     *            the name of this tag.
     */
    public void setComboName(String comboName)
    {
        // Trimmed, so the name written into the select and the request parameter read back for the
        // selection use the same string.
        this.comboName = comboName.trim();
    }

    /**
     * Set the sql value.
     * 
     * @param sql
     *            the sql value to be set.
     */
    public void setSql(String sql)
    {
        this.sql = sql.trim();
    }

    /**
     * Set the comboEvent value.
     * 
     * @param comboEvent
     *            the comboEvent value to be set.
     */
    public void setComboEvent(String comboEvent)
    {
        // Inserted unescaped right after the name attribute, so onchange="go()" gives <select
        // name="x"  onchange="go()">.
        this.comboEvent = comboEvent.trim();
    }

    /**
     * Set the defaultTitle value.
     * 
     * @param defaultTitle
     *            the defaultTitle value to be set.
     */
    public void setDefaultTitle(String defaultTitle)
    {
        this.defaultTitle = defaultTitle.trim();
    }

    /**
     * Set the defaultTitleValue value.
     * 
     * @param defaultTitleValue
     *            the defaultTitleValue value to be set.
     */
    public void setDefaultTitleValue(String defaultTitleValue)
    {
        this.defaultTitleValue = defaultTitleValue.trim();
    }

    /**
     * Set the defaultTitleArray value.
     * 
     * @param defaultTitleArray
     *            the defaultTitleArray value to be set.
     */
    public void setDefaultTitleArray(String[] defaultTitleArray)
    {
        // Stored as given; titles and values are paired by index, so the value array needs at
        // least as many entries as the title array.
        this.defaultTitleArray = defaultTitleArray;
    }

    /**
     * Set the defaultTitleValueArray value.
     * 
     * @param defaultTitleValueArray
     *            the defaultTitleValueArray value to be set.
     */
    public void setDefaultTitleValueArray(String[] defaultTitleValueArray)
    {
        this.defaultTitleValueArray = defaultTitleValueArray;
    }

    /**
     * Set the hasDataBaseValue value.
     * 
     * @param hasDataBaseValue
     *            the hasDataBaseValue value to be set.
     */
    public void setHasDataBaseValue(boolean hasDataBaseValue)
    {
        this.hasDataBaseValue = hasDataBaseValue;
    }

    /**
     * Set the dsname value.
     * 
     * @param dsname
     *            the dsname value to be set.
     */
    public void setDsname(String dsname)
    {
        this.dsname = dsname.trim();
    }

    /**
     * Set the selected value of this tag.
     * 
     * @param selectedValue
     *            the selected value of this tag.
     */
    public void setSelectedValue(String selectedValue)
    {
        // Not trimmed, unlike the other attributes, so it is compared exactly against the option
        // values.
        this.selectedValue = selectedValue;
    }

    /**
     * Process the end tag of this tag.
     * 
     * @return EVAL_PAGE
     * @throws JspTagException
     *             shouldn't occur.
     */
    public int doEndTag() throws JspTagException
    {
        final JspWriter out = pageContext.getOut();
        final ServletRequest request = pageContext.getRequest();
        List list = null;
        final StringBuffer sb = new StringBuffer();
        // 从请求参数取得的选中项只用于本次输出, 容器重用标签对象时恢复页面设定的值
        final String pageSelectedValue = selectedValue;
        try
        {
            // Only null triggers the fallback; an empty string set by the page is kept and wins
            // over the request parameter.
            if (selectedValue == null)
            {
                selectedValue = request.getParameter(comboName);
                if (selectedValue == null)
                {
                    // The empty string keeps the compareTo calls below from receiving null, and it
                    // selects any option whose value is empty, such as the default
                    // defaultTitleValue.
                    selectedValue = "";
                }
            }

            sb.append("<select name=\"").append(comboName)
                    .append("\"  ").append(comboEvent).append(">");

            // The array form is used only when both arrays are non-empty; otherwise the single
            // defaultTitle/defaultTitleValue pair applies.
            if (defaultTitleArray.length != 0 && defaultTitleValueArray.length != 0)
            {
                for (int i = 0;i < defaultTitleArray.length;i++)
                {
                    // Entries with a null or blank title are skipped together with their value, so
                    // the pairing by index still holds.
                    if (defaultTitleArray[i] == null || defaultTitleArray[i].trim().length() == 0)
                    {
                        continue;
                    }
                    if (defaultTitleValueArray[i] == null)
                    {
                        continue;
                    }
                    if (defaultTitleValueArray[i].compareTo(selectedValue) == 0)
                    {
                        sb.append("<option value=\"").append(defaultTitleValueArray[i])
                                .append("\" selected>").append(defaultTitleArray[i])
                                .append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(defaultTitleValueArray[i])
                                .append("\">").append(defaultTitleArray[i])
                                .append("</option>");
                    }
                }
            }
            else
            {
                // An empty defaultTitle suppresses the leading option; a whitespace-only title
                // counts as empty too because the setter trims it.
                if (defaultTitle.length() != 0)
                {
                    if (defaultTitleValue.compareTo(selectedValue) == 0)
                    {
                        sb.append("<option value=\"").append(defaultTitleValue)
                                .append("\" selected>").append(defaultTitle)
                                .append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(defaultTitleValue)
                                .append("\">").append(defaultTitle).append("</option>");
                    }
                }
            }

            if (hasDataBaseValue)
            {
                // Without a data source name the single-argument overload runs the SQL on the
                // default source.
                if (CommonUtils.assertNullString(dsname))
                {
                    list = DAOHelper.getResultSetAsList(sql);
                }
                else
                {
                    list = DAOHelper.getResultSetAsList(dsname, sql);
                }
                final Iterator i = list.iterator();
                while (i.hasNext())
                {
                    final Map data = (Map) i.next();
                    // Each row map is read by the keys column1 for the option value and column2
                    // for its label, both trimmed and then escaped, so {column1:" 7 ",
                    // column2:"A&B"} becomes <option value="7">A&amp;B</option>.
                    final String val = data.get("column1").toString().trim();
                    final String opt = data.get("column2").toString().trim();
                    if (val.compareTo(selectedValue) == 0)
                    {
                        sb.append("<option value=\"").append(escapeHtml(val))
                                .append("\" selected>").append(escapeHtml(opt))
                                .append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(escapeHtml(val))
                                .append("\">").append(escapeHtml(opt)).append("</option>");
                    }
                }
            }
            sb.append("</select>");

            // The markup is written only after it is fully built, so a failure during the query or
            // the loop writes no partial select.
            out.write(sb.toString());
            out.flush();
        }
        catch (final Exception e)
        {
            throw new FrwkWebAccessException("执行自定义JSP标签ComboTag时出现错误", e);
        }
        finally
        {
            // Runs on the failure path too, so an exception never leaves a request-derived
            // selection in the reused tag object.
            selectedValue = pageSelectedValue;
            if (list != null)
            {
                // Cleared and dropped so the fetched rows are not kept in the tag object after
                // rendering.
                list.clear();
                list = null;
            }
        }
        return EVAL_PAGE;
    }

    /**
     * 转义HTML特殊字符。
     * 
     * @param text
     *            要转义的文字。
     * @return 转义后的文字，text为null时返回null。
     */
    private static String escapeHtml(String text)
    {
        // Escapes character by character, so an ampersand that is already in an entity is not
        // escaped twice; a<"b becomes a&lt;&quot;b. Escaping the single quote keeps values inside
        // attributes quoted either way.
        if (text == null)
        {
            return null;
        }
        final StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0;i < text.length();i++)
        {
            final char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&#39;");
                    break;
                default:
                    buf.append(c);
            }
        }
        return buf.toString();
    }

}
