package com.calvedor.framework.util;

import com.calvedor.framework.Constants;
import com.calvedor.framework.database.dao.client.DAOHelper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

public class CommonUtilsTest extends TestCase {

	public void testBase64RoundTripAndNonBase64() {
		String encoded = CommonUtils.base64Encoding("框架 calvedor");
		assertEquals("框架 calvedor", CommonUtils.base64Decoding(encoded));
		// 空格视为 '+'
		assertEquals("ÿþ", CommonUtils.base64Decoding(CommonUtils.base64Encoding("ÿþ").replace('+', ' ')));
		assertEquals("不是Base64!", CommonUtils.base64Decoding("不是Base64!"));
		assertEquals("", CommonUtils.base64Encoding(null));
	}

	public void testFormatAndParseDate() {
		Date date = CommonUtils.parseDate("2026-12-10 08:09:10", Constants.Y_M_D_HMS);
		assertEquals("2026年12月10日 08时09分", CommonUtils.formatDate(date, Constants.YcnMcnDcn_HM));
		assertEquals("20261210", CommonUtils.formatDate(date, Constants.YMD));
		assertNull(CommonUtils.parseDate("2026/12/10", Constants.Y_M_D));
		assertNull(CommonUtils.formatDate(null, Constants.YMD));
	}

	public void testGenerateUUID() {
		Set ids = new HashSet();
		for (int i = 0; i < 20000; i++) {
			String id = DAOHelper.generateUUID();
			assertTrue(id, id.matches("[0-9a-f]{32}"));
			assertTrue("重复的UUID " + id, ids.add(id));
		}
	}
}
