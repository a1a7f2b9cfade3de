/*
 * Builds hash codes step by step: each call multiplies the running seed by 37 and adds one field's
 * hash. Chaining the calls over several fields gives a result that depends on field order.
 */
package com.calvedor.framework.util.support;

/**
 * hashCode 计算工具: result = 37 * seed + hash(x)
 *
 */
public final class HashCodeUtil {

    private static final int ODD_PRIME_NUMBER = 37;

    private HashCodeUtil() {
    }

    public static int hash(int seed, boolean b) {
        return firstTerm(seed) + (b ? 1 : 0);
    }

    public static int hash(int seed, char c) {
        return firstTerm(seed) + (int) c;
    }

    public static int hash(int seed, int i) {
        return firstTerm(seed) + i;
    }

    public static int hash(int seed, long l) {
        // Folds the two 32-bit halves of the long together with XOR. For example, hash(1, 5L) = 37
        // * 1 + 5 = 42.
        return firstTerm(seed) + (int) (l ^ (l >>> 32));
    }

    public static int hash(int seed, float f) {
        return hash(seed, Float.floatToIntBits(f));
    }

    public static int hash(int seed, double d) {
        return hash(seed, Double.doubleToLongBits(d));
    }

    public static int hash(int seed, Object o) {
        // A null field counts as 0, the same as false or zero.
        return hash(seed, o == null ? 0 : o.hashCode());
    }

    private static int firstTerm(int seed) {
        return ODD_PRIME_NUMBER * seed;
    }
}
