/*
 * Packs the local IP address, read once at class load, into a long, first byte highest; 0 when the
 * lookup failed.
 */
package com.calvedor.framework.util.support;

import java.net.InetAddress;

public final class MACAddr {

	// 本机地址只在类加载时取一次
	private static final byte[] INETADDRESS;

	static {
		byte[] temp = null;
		try {
			temp = InetAddress.getLocalHost().getAddress();
		} catch (Exception e) {
			temp = null;
		}
		INETADDRESS = temp;
	}

	/**
	 * 取得本机 IP 地址数据的 long 表示, 无法取得时返回 0.
	 * 
	 * @return 地址数据
	 * 
	 */
	public static long getMACAddrLong() {
		long l = 0;
		if (null!=INETADDRESS) {
			for (int i = 0; i < INETADDRESS.length; i++) {
				// Masking makes a byte of -64 add 192 instead of widening to a negative long.
				l = (l << 8) | (INETADDRESS[i] & 0xFF);
			}
		}
		return l;
	}
}
