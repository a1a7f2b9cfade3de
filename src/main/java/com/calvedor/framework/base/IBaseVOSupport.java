/*
 * Gives value objects toString, equals and hashCode built from the JavaBeans properties
 * Introspector finds on the runtime class, so getters inherited from superclasses count, and every
 * value is read through callGetter. The implicit class property that comes from getClass is
 * skipped in all three methods. Each method walks the descriptor array from last to first. equals
 * and hashCode use the same properties, except that properties without a getter compare as null in
 * equals and are left out of hashCode.
 */
package com.calvedor.framework.base;

import com.calvedor.framework.util.support.HashCodeUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * 基础VO支持类, option method: toString & equals & hashCode
 * 
 */
public abstract class IBaseVOSupport implements IBaseVO {
	/**
	 * <p>
	 * toString 方法
	 * </p>
	 * 
	 * @return 以toString方式显示的对象
	 * @see Object#toString()
	 */
	public String toString() {
		final PropertyDescriptor[] props = this.getBeanInfo().getPropertyDescriptors();

		StringBuffer toStringBuf = new StringBuffer("\n{[VO 类名 - ");
		toStringBuf.append(this.getBeanInfo().getBeanDescriptor().getName()).append("]\n[VO 域 - ");

		for (int i = props.length - 1; i >= 0; i--) {
			String propName = props[i].getName();

			if (!propName.equals("class")) {
				toStringBuf.append("\n(");
				// Each property prints as (<type>name=value) using its property type; null
				// results, including failed getters, print the placeholder.
				toStringBuf.append("<").append(props[i].getPropertyType()).append(">");
				toStringBuf.append(propName).append("=");

				Object o = this.callGetter(this, props[i]);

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

	private BeanInfo getBeanInfo() {
		try {
			// Introspector analyses the class together with its superclasses, which is how
			// getClass shows up as the class property.
			return Introspector.getBeanInfo(this.getClass());
		} catch (IntrospectionException e) {
			return null;
		}
	}
	
	/**
	 * 调用相关的属性Getter函数的统一方法
	 * @param target 目标对象
	 * @param prop 目标对象属性
	 * @return 目标对象的属性Getter函数返回对象
	 */
	protected Object callGetter(Object target, PropertyDescriptor prop) {
		// Returns null for write-only properties and whenever the getter throws or cannot be
		// invoked, so callers cannot tell a failed read from a real null.
		Object o = null;
		
		if (prop.getReadMethod() != null) {
			try {
				o = prop.getReadMethod().invoke(target, (Object[]) null);
			} catch (Exception e) {
				o = null;
			}
		}
		
		return o;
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

		// Requires identical runtime classes; after this check both objects share the same
		// descriptors, so each getter also exists on o.
		if (this.getClass() != o.getClass()) {
			return false;
		}

		PropertyDescriptor[] props = this.getBeanInfo().getPropertyDescriptors();
		for (int i = props.length - 1; i >= 0; i--) {
			String propName = props[i].getName();

			// class 字段不作为对象间相等的比较，一个是实体(非VO)，一个是实体的实例(VO)没有相等的可能性
			if (propName.equals("class")) {
				continue;
			}

			Object to = null;
			Object oo = null;
			
			try {
				to = this.callGetter(this, props[i]);
				oo = this.callGetter(o, props[i]);
			} catch (Exception e) {
			}
			
			// Two nulls count as equal, which includes properties that lack a getter on both
			// sides.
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
		// Starts at 23 and folds each readable property in through HashCodeUtil.hash.
		int result = 23;

		PropertyDescriptor[] props = this.getBeanInfo().getPropertyDescriptors();
		for (int i = props.length - 1; i >= 0; i--) {
			String propName = props[i].getName();

			// 没有Getter的属性(equals中按null比较)不计入hashCode
			if (propName.equals("class") || props[i].getReadMethod() == null) {
				continue;
			}

			Object rtnObject = null;
			Class rtnType = props[i].getReadMethod().getReturnType();

			try {
				rtnObject = this.callGetter(this, props[i]);
			} catch (Exception e) {
			}

			// invoke returns primitive results boxed, so they are unboxed by return type to pick
			// the matching hash overload; reference values, null included, use the Object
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
