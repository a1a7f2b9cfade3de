/*
 * Builds string IDs from a UUID. The high half is fixed when the class loads; the low half
 * combines the current millisecond with a 16-bit counter shared by all threads.
 */
package com.calvedor.framework.database.dao.support;

import com.calvedor.framework.database.dao.domain.UUID;
import com.calvedor.framework.util.support.MACAddr;

/**
 * 生成32位十六进制的UUID: 高64位为本机地址与JVM启动时间, 低64位为当前时间与计数器
 *
 */
public class UUIDHexGenerator {

    private static final long HI_TAG = (MACAddr.getMACAddrLong() << 32)
            | ((System.currentTimeMillis() >>> 8) & 0xFFFFFFFFL);

    private static int counter = 0;

    /**
     * 生成一个新的UUID
     *
     * @return 32位十六进制字符串
     */
    public Object generate() {
        return new UUID(HI_TAG, (System.currentTimeMillis() << 16) | nextCount()).toString();
    }

    /**
     * 同一毫秒内区分各次调用的计数器, 各线程共用
     */
    private static synchronized long nextCount() {
        // The mask wraps the counter after 65535 back to 0. Synchronization keeps two threads from
        // drawing the same value.
        counter = (counter + 1) & 0xFFFF;
        return counter;
    }
}
