/*
 * Plain value object for one row of the PERSON table used by the DAO tests, holding an id, name,
 * city and birthday behind getters and setters.
 */
package com.calvedor.framework.database.dao.client;

import com.calvedor.framework.base.IBaseEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 测试实体: 对应表 PERSON
 */
public class PersonVO extends IBaseEntity {

	/**
	 * Fixed serial version, so serialized instances stay compatible while the fields keep their
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as BigDecimal rather than int, so a null id can stand for a row that has no key yet.
	 */
	private BigDecimal id;
	private String name;
	private String city;
	private Date birthday;

	public PersonVO() {
	}

	public PersonVO(int id, String name, String city) {
		// An id of 0 means "no id": new PersonVO(0, "a", "b") leaves id null, while new
		// PersonVO(5, "a", "b") stores BigDecimal 5.
		this.id = (id == 0) ? null : new BigDecimal(id);
		this.name = name;
		this.city = city;
	}

	public BigDecimal getId() {
		return id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
}
