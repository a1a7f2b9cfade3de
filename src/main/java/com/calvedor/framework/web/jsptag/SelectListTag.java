/*
 * Renders a type-ahead drop-down as a JSP tag. It runs the configured SQL through DAOHelper, using
 * the named data source when one is given and the default otherwise. It writes the display texts
 * and values into two parallel JavaScript arrays, then emits a hidden select panel, a visible text
 * input and a hidden value input. These call the page functions showInputSelect, hideInput and
 * clicktext by name. A default value, if it matches a row, pre-fills both inputs.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.database.dao.client.DAOHelper;
import com.calvedor.framework.util.CommonUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 下拉列表的标签实现
 * 
 */
public class SelectListTag extends TagSupport {
	private static final long serialVersionUID = 5141053057941407208L;
	/**
	 * 下拉列表的名字
	 */
	private String name;
	/**
	 * SQL查询语句
	 */
	private String sql;
	/**
	 * 数据库连接池的名称
	 */
	private String dsname;
    /**
     * 下拉列表中的默认值
     */
    private String defaultValue = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getDsname() {
		return dsname;
	}

	public void setDsname(String dsname) {
		this.dsname = dsname;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * 下拉列表标签的处理函数
	 */
	@SuppressWarnings("unchecked")
	public int doEndTag() throws JspTagException {
		JspWriter out = pageContext.getOut();
		StringBuffer sb = new StringBuffer();
		List list = null;
        String defaultText = "";
        String defaultHiddenValue = "";
		// A null or blank dsname falls back to DAOHelper's default source.
		if (CommonUtils.assertNullString(this.dsname))
			list = DAOHelper.getResultSetAsList(this.sql);
		else
			list = DAOHelper.getResultSetAsList(this.dsname, this.sql);
		
		try {
			sb.append("\n<script>\n");
			// Every element and array name is built from the tag name. For example, name "dept"
			// gives worddeptarray1 for texts, worddeptarray2 for values, and element ids
			// deptselect_panel, depttext1 and dept.
			sb.append(new StringBuffer().append("var word").append(this.name).append("array1 = new Array();\n").toString());
			sb.append(new StringBuffer().append("var word").append(this.name).append("array2 = new Array();\n").toString());
			int j = 0;
			for (Iterator i = list.iterator(); i.hasNext();) {
				Map data = (Map) i.next();
				// Each row map must hold non-null column1 for the shown text and column2 for the
				// submitted value. Both are trimmed.
				String text = data.get("column1").toString().trim();
				String value = data.get("column2").toString().trim();
                // An empty defaultValue disables matching. If several rows carry the same value,
                // the last match sets the shown text.
                if (!this.defaultValue.equals("") && value.equals(this.defaultValue)){
                    defaultText = text;
                    defaultHiddenValue = this.defaultValue;
                }
					
				sb.append(new StringBuffer().append("word").append(this.name).append("array1[").append(j).append("] = '").append(escapeJs(text)).append("';\n").toString());
				sb.append(new StringBuffer().append("word").append(this.name).append("array2[").append(j).append("] = '").append(escapeJs(value)).append("';\n").toString());
				j++;
			}

			sb.append("</script>\n");

			sb.append(new StringBuffer().append("<select id='").append(this.name).append("select_panel' size='6'  style='position:absolute;display:none;margin:-2px' \n").append(" onclick='clicktext(").append(this.name).append("text1,this,").append(this.name).append(");' onblur='hideInput(").append(this.name).append("text1,").append(this.name).append("select_panel,").append(this.name).append(",word").append(this.name).append(
					"array1,word").append(this.name).append("array2);'>").append("</select>\n")
					.toString());
			// The visible box shows the matched text. The hidden input named after the tag carries
			// the matched value, which is what the form submits under the tag name.
			sb.append(new StringBuffer().append("<input type='text' id='").append(this.name).append("text1' name='").append(this.name).append("text1' value='").append(escapeHtml(defaultText)).append("' \n").append("onfocus='showInputSelect(this,").append(this.name).append("select_panel,").append(this.name).append(",word").append(this.name).append("array1,word").append(this.name).append(
					"array2);' \n").append("onkeyup='showInputSelect(this,").append(this.name).append("select_panel,").append(this.name).append(",").append("word").append(this.name).append("array1,").append("word").append(this.name).append("array2)' onblur='hideInput(").append(this.name).append("text1,")
					.append(this.name).append("select_panel,").append(this.name).append(",word").append(this.name).append("array1,word").append(this.name).append("array2);'>\n").toString());
			sb.append(new StringBuffer().append("<input type='hidden' id='").append(this.name).append("' name='").append(this.name).append("' value='").append(escapeHtml(defaultHiddenValue)).append("'>\n").toString());

			out.println(sb.toString());

		} catch (IOException e) {
			// A write failure is printed and the rest of the page still renders.
			e.printStackTrace();
		}
		return EVAL_PAGE;
		
	}

	private static String escapeJs(String value) {
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				escaped.append(String.format("\\u%04x", Integer.valueOf(c)));
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities, so the text can sit inside a
	 * single-quoted attribute. For example, O'Neil becomes O&#39;Neil.
	 */
	private static String escapeHtml(String value) {
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
