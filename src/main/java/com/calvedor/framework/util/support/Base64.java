/*
 * A thin static wrapper over the standard java.util.Base64 basic encoder and decoder. Its output
 * is padded and has no line breaks.
 */
package com.calvedor.framework.util.support;

/**
 * Base64 编码/解码, 交由 java.util.Base64 完成
 *
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * @throws IllegalArgumentException 不是合法的Base64字符串时
     */
    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
