/*
 * Gives transfer objects reflective toString, equals and hashCode built from the fields declared
 * directly on the runtime class, read with access checks lifted so private fields count. Static
 * fields are included because getDeclaredFields returns them, while superclass fields are not.
 * equals and hashCode walk the same fields, so objects that are equal get the same hash.
 */
package com.calvedor.framework.base;

import com.calvedor.framework.util.support.HashCodeUtil;

import java.lang.reflect.Field;

/**
 * 基础TO支持类, option method: toString & equals & hashCode
 * 
 */
public abstract class IBaseTOSupport implements IBaseTO {
	/**
	 * <p>
	 * toString 方法
	 * </p>
	 * 
	 * @return 以toString方式显示的对象
	 * @see Object#toString()
	 */
	public String toString() {
		StringBuffer toStringBuf = new StringBuffer("\n{[TO 类名 - ");
		toStringBuf.append(this.getClass().getName()).append("]\n[TO 域 - ");

		Field[] fields = this.getClass().getDeclaredFields();
		// Lifting access lets private fields be read; an IllegalAccessException still leaves the
		// value printed as null.
		Field.setAccessible(fields, true);
		for (int i = 0; i < fields.length; i++) {
			String propName = fields[i].getName();

			if (!propName.equals("class")) {
				toStringBuf.append("\n(");
				// Each field prints as (<type>name=value), e.g. (<int>count=3), and null values
				// print a fixed placeholder.
				toStringBuf.append("<").append(fields[i].getType()).append(">");
				toStringBuf.append(propName).append("=");

				Object o = null;

				try {
					o = fields[i].get(this);
				} catch (IllegalAccessException iae) {
					o = null;
				}

				if (o != null) {
					toStringBuf.append(o.toString());
				} else {
					toStringBuf.append("空指针(null)");
				}

				toStringBuf.append(")");
			}
		}

		toStringBuf.append("]}");

		return toStringBuf.toString();
	}

	/**
	 * <p>
	 * equals 方法
	 * </p>
	 * 
	 * @param o
	 *            要比较的对象
	 * @return true 相等 false 不等
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}

		// Requires the exact same runtime class, so a subclass instance never equals a parent
		// instance even when the fields match.
		if (this.getClass() != o.getClass()) {
			return false;
		}

		Field[] fields = this.getClass().getDeclaredFields();
		Field.setAccessible(fields, true);
		for (int i = 0; i < fields.length; i++) {
			String propName = fields[i].getName();

			// class 字段不作为对象间相等的比较，一个是实体，一个是实体的实例没有相等的可能性
			if (propName.equals("class")) {
				continue;
			}

			Object to = null;
			Object oo = null;
			try {
				to = fields[i].get(this);
				oo = fields[i].get(o);
			} catch (IllegalAccessException e) {
			}

			// Two nulls count as equal and one null makes the objects unequal; otherwise the field
			// values' own equals decides.
			if (to == null && oo == null) {
				continue;
			} else if (to == null || oo == null) {
				return false;
			} else if (!to.equals(oo)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * <p>
	 * hashCode方法
	 * </p>
	 * 
	 * @return 按传统的算法计算hashCode值
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		// Starts at 23 and folds each field in through HashCodeUtil.hash, in declaration order.
		int result = 23;

		Field[] fields = this.getClass().getDeclaredFields();
		Field.setAccessible(fields, true);
		for (int i = 0; i < fields.length; i++) {
			String propName = fields[i].getName();

			if (propName.equals("class")) {
				continue;
			}

			Object rtnObject = null;
			Class rtnType = fields[i].getType();

			try {
				rtnObject = fields[i].get(this);
			} catch (IllegalAccessException e) {
			}

			// Field.get returns primitives boxed, so primitive fields are unboxed by type and fed
			// to the matching hash overload; reference fields, null included, go to the Object
			// overload.
			if (!rtnType.isPrimitive()) {
				result = HashCodeUtil.hash(result, rtnObject);
			} else {
				if (rtnType == int.class) {
					result = HashCodeUtil.hash(result, ((Integer) rtnObject).intValue());
				} else if (rtnType == float.class) {
					result = HashCodeUtil.hash(result, ((Float) rtnObject).floatValue());
				} else if (rtnType == boolean.class) {
					result = HashCodeUtil.hash(result, ((Boolean) rtnObject).booleanValue());
				} else if (rtnType == char.class) {
					result = HashCodeUtil.hash(result, ((Character) rtnObject).charValue());
				} else if (rtnType == long.class) {
					result = HashCodeUtil.hash(result, ((Long) rtnObject).longValue());
				} else if (rtnType == double.class) {
					result = HashCodeUtil.hash(result, ((Double) rtnObject).doubleValue());
				} else if (rtnType == byte.class) {
					result = HashCodeUtil.hash(result, ((Byte) rtnObject).byteValue());
				} else if (rtnType == short.class) {
					result = HashCodeUtil.hash(result, ((Short) rtnObject).shortValue());
				}
			}
		}

		return result;
	}
}
