/*
 * Checks that subclasses of the two value-object bases get equals, hashCode and toString based on
 * their fields. CityVO exposes its fields through getters, CityTO through public fields, and
 * SecretTO keeps its field private with no getter.
 */
package com.calvedor.framework.base;

import junit.framework.TestCase;

public class VOSupportTest extends TestCase {

	public static class CityVO extends IBaseVOSupport {
		private String code;
		private int rank;

		public CityVO(String code, int rank) {
			this.code = code;
			this.rank = rank;
		}

		public String getCode() {
			return code;
		}

		public int getRank() {
			return rank;
		}
	}

	public static class CityTO extends IBaseTOSupport {
		public String code;
		public long rank;

		public CityTO(String code, long rank) {
			this.code = code;
			this.rank = rank;
		}
	}

	public static class SecretTO extends IBaseTOSupport {
		private String code;

		public SecretTO(String code) {
			this.code = code;
		}
	}

	public void testVOEqualsHashCodeToString() {
		CityVO a = new CityVO("BJ", 1);
		assertEquals(a, new CityVO("BJ", 1));
		assertEquals(a.hashCode(), new CityVO("BJ", 1).hashCode());
		assertFalse(a.equals(new CityVO("BJ", 2)));
		assertFalse(a.equals(new CityVO(null, 1)));
		// Different codes must give different hash codes here, not just unequal objects.
		assertFalse(a.hashCode() == new CityVO("SH", 1).hashCode());
		assertEquals(new CityVO(null, 1), new CityVO(null, 1));
		assertTrue(a.toString().indexOf("code=BJ") != -1);
		// A null field must show in toString as the marker text checked here.
		assertTrue(new CityVO(null, 1).toString().indexOf("code=空指针(null)") != -1);
	}

	public void testTOEqualsHashCodeToString() {
		CityTO a = new CityTO("BJ", 1);
		assertEquals(a, new CityTO("BJ", 1));
		assertEquals(a.hashCode(), new CityTO("BJ", 1).hashCode());
		assertFalse(a.equals(new CityTO("BJ", 2)));
		// rank is a long here, and it must print as rank=1 with no suffix.
		assertTrue(a.toString().indexOf("rank=1") != -1);
		// 私有域
		assertFalse(new SecretTO("BJ").equals(new SecretTO("SH")));
		assertTrue(new SecretTO("BJ").toString().indexOf("code=BJ") != -1);
	}
}
