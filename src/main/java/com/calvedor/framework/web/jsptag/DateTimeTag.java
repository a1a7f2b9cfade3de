/*
 * Renders select boxes for year, month, day, hour, minute and second. Each box's name is a fixed
 * word plus suffix, so several instances can share one page and each reads back its own request
 * parameters. For each shown part, the selected value comes from the page attribute, else the
 * request parameter, else the matching digits of date, or of the current time when date is null.
 * When all six show flags are false, a single text input is rendered instead. Values derived for
 * this request are put back in finally, so a reused tag object starts again from the page
 * settings.
 */
package com.calvedor.framework.web.jsptag;

import com.calvedor.framework.Constants;
import com.calvedor.framework.util.CommonUtils;
import com.calvedor.framework.web.FrwkWebAccessException;

import java.util.Date;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 自定义JSP标签，显示“年-月-日-时-分-秒”
 */
public class DateTimeTag extends TagSupport
{
    private static final long serialVersionUID = -1390311588790505103L;
    /** year */
    private static final String COMBO_NAME_YEAR = "year";
    /** month */
    private static final String COMBO_NAME_MONTH = "month";
    /** day */
    private static final String COMBO_NAME_DAY = "day";
    /** hour */
    private static final String COMBO_NAME_HOUR = "hour";
    /** minute */
    private static final String COMBO_NAME_MINUTE = "minute";
    /** second */
    private static final String COMBO_NAME_SECOND = "second";
    /** datetime */
    private static final String DATETIME_INPUT_NAME = "datetime";

    /** the date */
    private Date date;

    /** the suffix */
    private String suffix = "1";

    /** the year */
    private String year;
    /** the month */
    private String month;
    /** the day */
    private String day;
    /** the hour */
    private String hour;
    /** the minute */
    private String minute;
    /** the second */
    private String second;

    /** the showYear */
    private boolean showYear = true;
    /** the showMonth */
    private boolean showMonth = true;
    /** the showDay */
    private boolean showDay = true;
    /** the showHour */
    private boolean showHour = false;
    /** the showMinute */
    private boolean showMinute = false;
    /** the showSecond */
    private boolean showSecond = false;

    /**
     * Process the end tag.
     * 
     * @return EVAL_PAGE.
     * @throws JspTagException
     *             shouldn't occur.
     */
    public int doEndTag() throws JspTagException
    {
        final ServletRequest request = pageContext.getRequest();
        // 从请求参数或当前日期取得的值只用于本次输出, 容器重用标签对象时恢复页面设定的值
        final Date pageDate = date;
        final String pageYear = year;
        final String pageMonth = month;
        final String pageDay = day;
        final String pageHour = hour;
        final String pageMinute = minute;
        final String pageSecond = second;
        // The current time is taken once, so the year range and the fallback text-field value use
        // the same instant.
        final Date now = new Date();
        // The year list is anchored on the current year, not on date, so a date whose year falls
        // outside the listed range gets no selected option.
        final String nowyear = CommonUtils.formatDate(now, Constants.YMDHMS).substring(0, 4);
        if (date == null)
        {
            date = now;
        }
        // The substrings below rely on this format giving 14 digits: year at 0 to 4, month 4 to 6,
        // day 6 to 8, hour 8 to 10, minute 10 to 12 and second 12 to 14.
        final String datestr = CommonUtils.formatDate(date, Constants.YMDHMS);

        // Only shown parts are resolved; a hidden part keeps whatever the page set, possibly null,
        // and is never rendered.
        if (showYear && CommonUtils.assertNullString(year))
        {
            // With the default suffix "1" the parameter read is year1, the same name the year
            // select is given below.
            year = request.getParameter(COMBO_NAME_YEAR + suffix);
            if (CommonUtils.assertNullString(year))
            {
                // The request had no usable value, so the year comes from date, or from the
                // current time when no date was set.
                year = datestr.substring(0, 4);
            }
        }

        if (showMonth && CommonUtils.assertNullString(month))
        {
            month = request.getParameter(COMBO_NAME_MONTH + suffix);
            if (CommonUtils.assertNullString(month))
            {
                // Month digits come out two wide, such as "03", matching the zero-padded option
                // values built below.
                month = datestr.substring(4, 6);
            }
        }

        if (showDay && CommonUtils.assertNullString(day))
        {
            day = request.getParameter(COMBO_NAME_DAY + suffix);
            if (CommonUtils.assertNullString(day))
            {
                day = datestr.substring(6, 8);
            }
        }

        if (showHour && CommonUtils.assertNullString(hour))
        {
            hour = request.getParameter(COMBO_NAME_HOUR + suffix);
            if (CommonUtils.assertNullString(hour))
            {
                // Hour comes from the 24-hour digits, since the hour options run from 00 to 23.
                hour = datestr.substring(8, 10);
            }
        }

        if (showMinute && CommonUtils.assertNullString(minute))
        {
            minute = request.getParameter(COMBO_NAME_MINUTE + suffix);
            if (CommonUtils.assertNullString(minute))
            {
                minute = datestr.substring(10, 12);
            }
        }

        if (showSecond && CommonUtils.assertNullString(second))
        {
            second = request.getParameter(COMBO_NAME_SECOND + suffix);
            if (CommonUtils.assertNullString(second))
            {
                second = datestr.substring(12, 14);
            }
        }

        final JspWriter out = pageContext.getOut();
        final StringBuffer sb = new StringBuffer();
        try
        {
            if (showYear)
            {
                sb.append("<select name=\"").append(COMBO_NAME_YEAR + suffix).append("\" >");
                // The first loop lists ten future years in descending order, from Y+10 to Y+1 for
                // current year Y. The loop at 816 continues from Y down to Y-100, giving 111
                // options newest first. When none matches, the browser shows the first option,
                // Y+10.
                for (int i = 10;i >= 1;i--)
                {
                    final String tempyear = String.valueOf(Integer.parseInt(nowyear) + i);
                    // Plain string equality, so the year must be exactly four digits without
                    // spaces to be selected.
                    if (tempyear.equals(year))
                    {
                        sb.append("<option value=\"").append(tempyear).append("\" selected>");
                        sb.append(tempyear).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(tempyear).append("\">");
                        sb.append(tempyear).append("</option>");
                    }
                }

                for (int i = 0;i <= 100;i++)
                {
                    final String tempyear = String.valueOf(Integer.parseInt(nowyear) - i);
                    if (tempyear.equals(year))
                    {
                        sb.append("<option value=\"").append(tempyear).append("\" selected>");
                        sb.append(tempyear).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(tempyear).append("\">");
                        sb.append(tempyear).append("</option>");
                    }
                }
                sb.append("</select>年");
            }

            if (showMonth)
            {
                final int cnt = 12;
                sb.append("<select name=\"").append(COMBO_NAME_MONTH + suffix).append("\" >");

                for (int i = 1;i <= cnt;i++)
                {
                    // Padded to two digits, so 3 becomes "03" and can equal the two-character
                    // slices taken from datestr.
                    final String tempmonth = CommonUtils.leftPadString(String.valueOf(i), 2, "0");
                    if (tempmonth.equals(month))
                    {
                        sb.append("<option value=\"").append(tempmonth).append("\" selected>");
                        sb.append(tempmonth).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(tempmonth).append("\">");
                        sb.append(tempmonth).append("</option>");
                    }
                }
                sb.append("</select>月");
            }

            if (showDay)
            {
                // Always 31 day options, whatever the selected month.
                final int cnt = 31;
                sb.append("<select name=\"").append(COMBO_NAME_DAY + suffix).append("\" >");

                for (int i = 1;i <= cnt;i++)
                {
                    final String tempday = CommonUtils.leftPadString(String.valueOf(i), 2, "0");
                    if (tempday.equals(day))
                    {
                        sb.append("<option value=\"").append(tempday).append("\" selected>");
                        sb.append(tempday).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(tempday).append("\">");
                        sb.append(tempday).append("</option>");
                    }
                }
                sb.append("</select>日");
            }

            if (showHour)
            {
                // The bound is inclusive, giving 24 options from 00 to 23.
                final int cnt = 23;
                sb.append("<select name=\"").append(COMBO_NAME_HOUR + suffix).append("\" >");

                for (int i = 0;i <= cnt;i++)
                {
                    final String temphour = CommonUtils.leftPadString(String.valueOf(i), 2, "0");
                    if (temphour.equals(hour))
                    {
                        sb.append("<option value=\"").append(temphour).append("\" selected>");
                        sb.append(temphour).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(temphour).append("\">");
                        sb.append(temphour).append("</option>");
                    }
                }
                sb.append("</select>时");
            }

            if (showMinute)
            {
                // The bound is inclusive, giving 60 options from 00 to 59; seconds at 923 use the
                // same range.
                final int cnt = 59;
                sb.append("<select name=\"").append(COMBO_NAME_MINUTE + suffix).append("\" >");

                for (int i = 0;i <= cnt;i++)
                {
                    final String tempminute = CommonUtils.leftPadString(String.valueOf(i), 2, "0");
                    if (tempminute.equals(minute))
                    {
                        sb.append("<option value=\"").append(tempminute).append("\" selected>");
                        sb.append(tempminute).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(tempminute).append("\">");
                        sb.append(tempminute).append("</option>");
                    }
                }
                sb.append("</select>分");
            }

            if (showSecond)
            {
                final int cnt = 59;
                sb.append("<select name=\"").append(COMBO_NAME_SECOND + suffix).append("\" >");

                for (int i = 0;i <= cnt;i++)
                {
                    final String tempsecond = CommonUtils.leftPadString(String.valueOf(i), 2, "0");
                    if (tempsecond.equals(second))
                    {
                        sb.append("<option value=\"").append(tempsecond).append("\" selected>");
                        sb.append(tempsecond).append("</option>");
                    }
                    else
                    {
                        sb.append("<option value=\"").append(tempsecond).append("\">");
                        sb.append(tempsecond).append("</option>");
                    }
                }
                sb.append("</select>秒");
            }

            // 没有显示任何下拉框时，显示日期时间输入框
            if (sb.length() < 1)
            {
                // The text field reads its own parameter, datetime plus suffix, and otherwise
                // falls back to the current time in the Y_M_D_HMS format. The date attribute is
                // not used here.
                String datetimestr = request.getParameter(DATETIME_INPUT_NAME + suffix);
                if (CommonUtils.assertNullString(datetimestr))
                {
                    datetimestr = CommonUtils.formatDate(now, Constants.Y_M_D_HMS);
                }
                sb.append("<input name=\"");
                sb.append(DATETIME_INPUT_NAME + suffix);
                sb.append("\" type=\"text\" class=\"inputface2\" size=\"18\" value=\"");
                // The value may come from the request, so it is escaped before going into the
                // value attribute.
                sb.append(escapeHtml(datetimestr));
                sb.append("\">");
            }

            // Output happens only after all boxes are built, so a failure writes nothing.
            out.write(sb.toString());
            out.flush();
        }
        catch (final Exception e)
        {
            throw new FrwkWebAccessException("执行自定义JSP标签DateTimeTag时出现错误", e);
        }
        finally
        {
            // Also runs when an exception is thrown, so a failed render leaves the page-set values
            // in place.
            date = pageDate;
            year = pageYear;
            month = pageMonth;
            day = pageDay;
            hour = pageHour;
            minute = pageMinute;
            second = pageSecond;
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
        // Escapes character by character, so a<"b becomes a&lt;&quot;b and no character is escaped
        // twice.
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

    /**
     * Set the date to be shown.
     * 
     * @param date
     *            the date to be shown.
     */
    public void setDate(Date date)
    {
        // Consulted only for the defaults of shown parts that have neither a page value nor a
        // request parameter.
        this.date = date;
    }

    /**
     * Set the day to be shown.
     * 
     * @param day
     *            the day to be shown.
     */
    public void setDay(String day)
    {
        this.day = day;
    }

    /**
     * Set the hour to be shown.
     * 
     * @param hour
     *            the hour to be shown.
     */
    public void setHour(String hour)
    {
        this.hour = hour;
    }

    /**
     * Set the minute to be shown.
     * 
     * @param minute
     *            the minute to be shown.
     */
    public void setMinute(String minute)
    {
        this.minute = minute;
    }

    /**
     * Set the month to be shown.
     * 
     * @param month
     *            the month to be shown.
     */
    public void setMonth(String month)
    {
        this.month = month;
    }

    /**
     * Set the second to be shown.
     * 
     * @param second
     *            the second to be shown.
     */
    public void setSecond(String second)
    {
        this.second = second;
    }

    /**
     * If show the day.
     * 
     * @param showDay
     *            whether to show the day.
     */
    public void setShowDay(boolean showDay)
    {
        this.showDay = showDay;
    }

    /**
     * If show the hour.
     * 
     * @param showHour
     *            whether to show the hour.
     */
    public void setShowHour(boolean showHour)
    {
        this.showHour = showHour;
    }

    /**
     * If show the minute.
     * 
     * @param showMinute
     *            whether to show the minute.
     */
    public void setShowMinute(boolean showMinute)
    {
        this.showMinute = showMinute;
    }

    /**
     * If show the month.
     * 
     * @param showMonth
     *            whether to show the month.
     */
    public void setShowMonth(boolean showMonth)
    {
        this.showMonth = showMonth;
    }

    /**
     * If show the second.
     * 
     * @param showSecond
     *            whether to show the second.
     */
    public void setShowSecond(boolean showSecond)
    {
        this.showSecond = showSecond;
    }

    /**
     * If show the year.
     * 
     * @param showYear
     *            whether to show the year.
     */
    public void setShowYear(boolean showYear)
    {
        this.showYear = showYear;
    }

    /**
     * Set the suffix attached to the name of the component.
     * 
     * @param suffix
     *            the suffix attached to the name of the component.
     */
    public void setSuffix(String suffix)
    {
        // Changes the names of all six selects and of the text input, and the request parameters
        // read back for them.
        this.suffix = suffix;
    }

    /**
     * Set the year to be shown.
     * 
     * @param year
     *            the year to be shown.
     */
    public void setYear(String year)
    {
        this.year = year;
    }
}
