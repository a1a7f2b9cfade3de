/*
 * Static helpers for null and blank checks, string padding and splitting, date formatting and
 * parsing in nine fixed patterns, UTF-8 Base64 conversion, and reading a pagination page number
 * from an HTTP request. Most string methods delegate to Commons Lang StringUtils. The blank check
 * assertNullString is reused by parseDate, the Base64 methods, the pagination lookup and qualify.
 * The date methods share one SimpleDateFormat per pattern and are synchronized on the class, so
 * only one thread uses these formatters at a time.
 */
package com.calvedor.framework.util;

import com.calvedor.framework.Constants;
import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.util.support.Base64;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * <p><b>Title:</b><i>包含一些基本公共方法的工具类</i></p>
 *
 * <br>
 *
 */
public final class CommonUtils {

    // ~ Constructor METHODS
    // ----------------------------------------------------------------------------------------
    private CommonUtils() {
    } // should not be subclassed or instantiated

    // ~ Public Methods
    public static boolean assertNull(Object o) {
        return (o == null) ? true : false;
    }

    public static boolean assertNotNull(Object o) {
        return (o != null) ? true : false;
    }

    /**
     * Blank means null, empty or whitespace only, so "  " counts as null here.
     */
    public static boolean assertNullString(String str) {
        return StringUtils.isBlank(str) ? true : false;
    }

    public static boolean assertNotNullString(String str) {
        return StringUtils.isNotBlank(str) ? true : false;
    }

    /**
     * 当空字符串会使程序陷入NullPointException时，可用该方法预置一个默认值
     * 
     * @param testStr 需要检测的目标字符串
     * @param setStr 在目标字符串为空字符串时需要返回给调用者的替代字符串；
     * @return testStr为null或空字符串时返回setStr，否则返回testStr
     */
    public static String escapeNullString(String testStr, String setStr) {
        // Unlike assertNullString, this treats only null and "" as missing: escapeNullString("  ",
        // "x") returns "  " unchanged.
        return StringUtils.defaultIfEmpty(testStr, setStr);
    }

    /**
     * Returns true for null, an empty Collection or Map, an Iterator with no next element, and any
     * other type, arrays included. An Iterator is only asked hasNext, so no element is consumed.
     */
    public static boolean assertNullContainer(Object container) {
        if (container == null) {
            return true;
        }
        if (container instanceof Collection) {
            if (((Collection) container).size() == 0) {
                return true;
            } else {
                return false;
            }
        } else if (container instanceof Map) {
            if (((Map) container).size() == 0) {
                return true;
            } else {
                return false;
            }
        } else if (container instanceof Iterator) {
            if (((Iterator) container).hasNext()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static boolean assertNotNullContainer(Object container) {
        return !assertNullContainer(container);
    }

    public static String leftPadString(String str, int size, String padStr) {
        // Pads with padStr repeated and cut to fit, e.g. leftPadString("7", 3, "0") gives "007". A
        // str that is already size characters or longer is returned as is.
        return StringUtils.leftPad(str, size, padStr);
    }

    public static String rightPadString(String str, int size, String padStr) {
        return StringUtils.rightPad(str, size, padStr);
    }

    public static String centerString(String str, int size, String padStr) {
        // centerString("ab", 6, "*") gives "**ab**"; when the padding is odd, the extra character
        // goes on the right, so centerString("a", 4, "*") gives "*a**".
        return StringUtils.center(str, size, padStr);
    }

    public static String[] splitString(String str, String delimStr) {
        // delimStr is a set of separator characters, not a whole string, and adjacent separators
        // give no empty tokens: splitString("a,,b;c", ",;") gives [a, b, c].
        return StringUtils.split(str, delimStr);
    }

    // ***********************************************************************

    private static final SimpleDateFormat FORMATTER_Y_M_D_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat FORMATTER_Y_M_D_HM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final SimpleDateFormat FORMATTER_Y_M_D = new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat FORMATTER_YCNMCNDCN_HMS = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");

    private static final SimpleDateFormat FORMATTER_YCNMCNDCN_HM = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

    private static final SimpleDateFormat FORMATTER_YCNMCNDCN = new SimpleDateFormat("yyyy年MM月dd日");

    private static final SimpleDateFormat FORMATTER_YMDHMS = new SimpleDateFormat("yyyyMMddHHmmss");

    private static final SimpleDateFormat FORMATTER_YMDHM = new SimpleDateFormat("yyyyMMddHHmm");

    private static final SimpleDateFormat FORMATTER_YMD = new SimpleDateFormat("yyyyMMdd");

    /**
     * Unknown type values fall back to the yyyy-MM-dd HH:mm:ss pattern, and a null date gives
     * null. All patterns use the JVM default time zone and locale.
     */
    public static synchronized String formatDate(Date date, int type) {
        if (date == null) {
            return null;
        }
        switch (type) {
        case Constants.Y_M_D_HMS:
            return FORMATTER_Y_M_D_HMS.format(date);
        case Constants.Y_M_D_HM:
            return FORMATTER_Y_M_D_HM.format(date);
        case Constants.Y_M_D:
            return FORMATTER_Y_M_D.format(date);
        case Constants.YcnMcnDcn_HMS:
            return FORMATTER_YCNMCNDCN_HMS.format(date);
        case Constants.YcnMcnDcn_HM:
            return FORMATTER_YCNMCNDCN_HM.format(date);
        case Constants.YcnMcnDcn:
            return FORMATTER_YCNMCNDCN.format(date);
        case Constants.YMDHMS:
            return FORMATTER_YMDHMS.format(date);
        case Constants.YMDHM:
            return FORMATTER_YMDHM.format(date);
        case Constants.YMD:
            return FORMATTER_YMD.format(date);
        default:
            return FORMATTER_Y_M_D_HMS.format(date);
        }
    }

    /**
     * Blank input or an unknown type gives null, unlike formatDate, which falls back to a default
     * pattern. Parse failures are logged through the commons-logging Log for CommonUtils and also
     * give null. SimpleDateFormat is lenient by default and ignores text after the matched
     * pattern, so out-of-range fields roll over instead of failing.
     */
    public static synchronized Date parseDate(String s, int type) {
        if (assertNullString(s)) {
            return null;
        }
        try {
            switch (type) {
            case Constants.Y_M_D_HMS:
                return FORMATTER_Y_M_D_HMS.parse(s);
            case Constants.Y_M_D_HM:
                return FORMATTER_Y_M_D_HM.parse(s);
            case Constants.Y_M_D:
                return FORMATTER_Y_M_D.parse(s);
            case Constants.YcnMcnDcn_HMS:
                return FORMATTER_YCNMCNDCN_HMS.parse(s);
            case Constants.YcnMcnDcn_HM:
                return FORMATTER_YCNMCNDCN_HM.parse(s);
            case Constants.YcnMcnDcn:
                return FORMATTER_YCNMCNDCN.parse(s);
            case Constants.YMDHMS:
                return FORMATTER_YMDHMS.parse(s);
            case Constants.YMDHM:
                return FORMATTER_YMDHM.parse(s);
            case Constants.YMD:
                return FORMATTER_YMD.parse(s);
            default:
                return null;
            }
        } catch (ParseException e) {
            LogHelper.getApacheLog(CommonUtils.class).error("字符串转日期错误. 导致异常的原因为：" + e.toString());
            return null;
        }
    }

    /**
     * Blank input, including whitespace only, gives an empty string rather than an encoding of it.
     * Otherwise the UTF-8 bytes are handed to Base64.encodeBytes.
     */
    public static String base64Encoding(String s) {
        if (assertNullString(s)) {
            return "";
        }
        byte[] bytes = null;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException useex) {
        }// ignore
        return Base64.encodeBytes(bytes);
    }

    public static String base64Decoding(String s) {
        if (assertNullString(s)) {
            return "";
        }
        String rtn = null;
        try {
            // Spaces become '+', which restores Base64 text whose '+' characters were turned into
            // spaces by URL form decoding.
            if (s.indexOf(" ") != -1) {
                s = s.replace(' ', '+');
            }
            rtn = new String(Base64.decode(s), "UTF-8");
        } catch (Exception e) {
            // If decoding or the UTF-8 conversion throws, the input is returned after the space
            // replacement, so an input "a b" that fails comes back as "a+b".
            if (assertNotNullString(s)) {
                rtn = s;
            } else {
                rtn = "";
            }
        }
        return rtn;
    }

    /**
     * Checks the next, previous, last, first and goto submit parameters in that order. The first
     * non-blank one wins, and its paired page-number parameter is returned even when that is null
     * or blank. If no button is present, it uses the page-number parameter, then a String request
     * attribute of the same name, then "1". For example, a request with both next and previous
     * buttons set returns the next-page number.
     */
    public static String getPaginationTagPageNum(HttpServletRequest req) {
        String submitSign = null;
        boolean isGetSubmit = false;
        String paginationPageNum = null;
        // next
        submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_NEXT);
        if (assertNotNullString(submitSign)) {
            isGetSubmit = true;
            paginationPageNum = req.getParameter(Constants.PAGINATION_NEXTPAGENUM);
        }
        // pre
        if (!isGetSubmit) {
            submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_PRE);
            if (assertNotNullString(submitSign)) {
                isGetSubmit = true;
                paginationPageNum = req.getParameter(Constants.PAGINATION_PREPAGENUM);
            }
        }
        // last
        if (!isGetSubmit) {
            submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_LAST);
            if (assertNotNullString(submitSign)) {
                isGetSubmit = true;
                paginationPageNum = req.getParameter(Constants.PAGINATION_LASTPAGENUM);
            }
        }
        // first
        if (!isGetSubmit) {
            submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_FIRST);
            if (assertNotNullString(submitSign)) {
                isGetSubmit = true;
                paginationPageNum = req.getParameter(Constants.PAGINATION_FIRSTPAGENUM);
            }
        }
        // goto
        if (!isGetSubmit) {
            submitSign = req.getParameter(Constants.PAGINATION_SUBMIT_GOTO);
            if (assertNotNullString(submitSign)) {
                isGetSubmit = true;
                paginationPageNum = req.getParameter(Constants.PAGINATION_PAGENUM);
            }
        }
        if (!isGetSubmit) {
            String paramPageNum = req.getParameter(Constants.PAGINATION_PAGENUM);
            if (assertNotNullString(paramPageNum)) {
                isGetSubmit = true;
                paginationPageNum = paramPageNum;
            }
        }
        if (!isGetSubmit) {
            // The attribute must be a String, or the cast throws ClassCastException.
            String paramPageNum = (String) req.getAttribute(Constants.PAGINATION_PAGENUM);
            if (assertNotNullString(paramPageNum)) {
                isGetSubmit = true;
                paginationPageNum = paramPageNum;
            }
        }
        if (!isGetSubmit) {
            paginationPageNum = "1";
        }

        return paginationPageNum;
    }

    public static String qualify(String prefix, String name) {
        // A blank prefix or name gives null; otherwise qualify("a", "b") returns "a.b", with the
        // buffer sized exactly for both parts and the dot.
        if (assertNullString(prefix) || assertNullString(name)) {
            return null;
        }

        return new StringBuffer(prefix.length() + name.length() + 1).append(prefix).append('.').append(name)
                .toString();
    }

}
