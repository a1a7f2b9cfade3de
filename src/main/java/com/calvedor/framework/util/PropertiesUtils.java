package com.calvedor.framework.util;

import java.util.Properties;

/**
 * <p><b>Title:</b><i>Properties取值工具类</i></p>
 *
 * <br>
 *
 */
public final class PropertiesUtils {

    private PropertiesUtils() {
    } // should not be subclassed or instantiated

    /**
     * 取出key对应的整数值
     *
     * @param key 键
     * @param props 属性集
     * @param defaultValue 键不存在、为空或不是整数时的默认值
     * @return 整数值
     */
    public static int getInt(String key, Properties props, int defaultValue) {
        // A null key or props yields defaultValue rather than an exception.
        if (key == null || props == null) {
            return defaultValue;
        }
        String value = props.getProperty(key);
        if (CommonUtils.assertNullString(value)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 30 " gives 30. A non-integer or
            // out-of-int-range value gives defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
