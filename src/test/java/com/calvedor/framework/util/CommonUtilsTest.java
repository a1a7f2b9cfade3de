/*
 * Exercises CommonUtils: Base64 encoding and decoding of text, including non-Base64 input and
 * null. It also covers date parsing and formatting with the Constants patterns, including under
 * concurrent use, and DAOHelper's UUID generator for format and uniqueness.
 */
package com.calvedor.framework.util;

import com.calvedor.framework.Constants;
import com.calvedor.framework.database.dao.client.DAOHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

public class CommonUtilsTest extends TestCase {

	/**
	 * The round trip must keep both Chinese characters and the space.
	 */
	public void testBase64RoundTripAndNonBase64() {
		String encoded = CommonUtils.base64Encoding("框架 calvedor");
		assertEquals("框架 calvedor", CommonUtils.base64Decoding(encoded));
		// 空格视为 '+'
		assertEquals("ÿþ", CommonUtils.base64Decoding(CommonUtils.base64Encoding("ÿþ").replace('+', ' ')));
		// Text that is not valid Base64 comes back unchanged instead of raising an error.
		assertEquals("不是Base64!", CommonUtils.base64Decoding("不是Base64!"));
		// Encoding null gives an empty string, not null.
		assertEquals("", CommonUtils.base64Encoding(null));
	}

	public void testFormatAndParseDate() {
		// The same Date is formatted in two patterns, one with Chinese unit characters and one
		// compact, e.g. 2026-12-10 08:09:10 becomes "20261210".
		Date date = CommonUtils.parseDate("2026-12-10 08:09:10", Constants.Y_M_D_HMS);
		assertEquals("2026年12月10日 08时09分", CommonUtils.formatDate(date, Constants.YcnMcnDcn_HM));
		assertEquals("20261210", CommonUtils.formatDate(date, Constants.YMD));
		// Slashes do not match the dash pattern, so parseDate returns null instead of throwing.
		assertNull(CommonUtils.parseDate("2026/12/10", Constants.Y_M_D));
		assertNull(CommonUtils.formatDate(null, Constants.YMD));
	}

	/**
	 * Four threads, two on each text (t % 2), each run 2000 parse-then-format round trips. Any
	 * result differing from the input, or any runtime exception, is collected. State shared
	 * between threads inside CommonUtils would show up here as garbled dates.
	 */
	public void testFormatAndParseDateInManyThreads() throws Exception {
		final String[] texts = { "2001-02-03 04:05:06", "2019-11-12 13:14:15" };
		// Synchronized because all four threads add to it at the same time.
		final List errors = Collections.synchronizedList(new ArrayList());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final String text = texts[t % 2];
			threads[t] = new Thread() {
				public void run() {
					try {
						for (int i = 0; i < 2000; i++) {
							String back = CommonUtils.formatDate(CommonUtils.parseDate(text, Constants.Y_M_D_HMS), Constants.Y_M_D_HMS);
							if (!text.equals(back)) {
								errors.add(back);
							}
						}
					} catch (RuntimeException e) {
						errors.add(e);
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++) {
			threads[t].join();
		}
		// Comparing against "[]" prints every collected mismatch in the failure message.
		assertEquals("[]", errors.toString());
	}

	/**
	 * 20000 ids, each of which must be exactly 32 lowercase hex characters, and the HashSet
	 * rejects any repeat.
	 */
	public void testGenerateUUID() {
		Set ids = new HashSet();
		for (int i = 0; i < 20000; i++) {
			String id = DAOHelper.generateUUID();
			assertTrue(id, id.matches("[0-9a-f]{32}"));
			assertTrue("重复的UUID " + id, ids.add(id));
		}
	}
}
