/*
 * Validates MemberBean against the form memberForm from validatorRules.xml in two ways. validate
 * throws BeanValidatorException whose properties map field keys to messages, and returns quietly
 * on a valid bean. validatePro returns an ErrorForm listing one message per failing field, or null
 * when nothing fails. A last test calls BeanFieldValidator.validatePositive directly.
 */
package com.calvedor.framework.validator;

import com.calvedor.framework.validator.client.ValidatorHelper;
import com.calvedor.framework.validator.support.BeanFieldValidator;
import com.calvedor.framework.validator.support.BeanValidatorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import junit.framework.TestCase;

import org.apache.commons.validator.Field;

/**
 * 按 src/test/resources/validatorRules.xml 的表单 memberForm 校验
 */
public class ValidatorHelperTest extends TestCase {

	/**
	 * All fields are Strings, so the rules see raw form text; the validator reads them through the
	 * getters.
	 */
	public static class MemberBean {
		private String name;
		private String age;
		private String email;
		private String birthday;
		private String note;

		public MemberBean(String name, String age, String email, String birthday, String note) {
			this.name = name;
			this.age = age;
			this.email = email;
			this.birthday = birthday;
			this.note = note;
		}

		public String getName() {
			return name;
		}

		public String getAge() {
			return age;
		}

		public String getEmail() {
			return email;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getNote() {
			return note;
		}
	}

	public void testValidate() throws Exception {
		try {
			// A blank name, "abc" as age and "x@" as email each fail; the birthday is valid and
			// note is null.
			ValidatorHelper.validate(new MemberBean(" ", "abc", "x@", "2026-01-02", null), "memberForm");
			fail();
		} catch (BeanValidatorException e) {
			// Copying into a TreeMap sorts the keys, so the expected string does not depend on the
			// map's iteration order.
			assertEquals("{member.age=年龄必须是整数, member.email=电子邮件不是正确的电子邮件地址, member.name=姓名不能为空}",
					new TreeMap(e.getProperties()).toString());
		}
		// A valid bean passes without an exception; nothing is returned.
		ValidatorHelper.validate(new MemberBean("张三", "30", "zhang@calvedor.com", "2026-01-02", null), "memberForm");
	}

	public void testValidatePro() {
		// Age "-3" fails the positive rule, "2026-13-40" is not a date and "abc" is not a byte;
		// email is null and is not reported.
		ErrorForm errors = ValidatorHelper.validatePro(new MemberBean("张三", "-3", null, "2026-13-40", "abc"), "memberForm");
		assertEquals("memberForm", errors.getFormName());
		List messages = new ArrayList();
		for (int i = 0; i < errors.getErrorFields().size(); i++) {
			ErrorField field = (ErrorField) errors.getErrorFields().get(i);
			messages.add(field.getFieldName() + "=" + field.getErrorMessage());
		}
		// Sorted because the order of the error fields is not part of what is checked.
		Collections.sort(messages);
		// 一个字段在第一个不通过的规则处停止
		assertEquals("[member.age=年龄必须是正整数, member.birthday=生日不是正确的日期, member.note=备注必须是byte类型的整数]",
				messages.toString());
		// ErrorForm.toString shows each failure as "[field: message]".
		assertTrue(errors.toString().indexOf("[member.age: 年龄必须是正整数]") != -1);

		// 空字段只有 required 不通过
		assertNull(ValidatorHelper.validatePro(new MemberBean("张三", "", null, null, ""), "memberForm"));
		// With every field null, exactly one error field is reported.
		assertEquals(1, ValidatorHelper.validatePro(new MemberBean(null, null, null, null, null), "memberForm")
				.getErrorFields().size());
	}

	/**
	 * A Field naming the property "age" is enough for the check. Text that is not an integer
	 * yields false instead of a parse exception.
	 */
	public void testPositiveOnNonIntegerText() {
		Field age = new Field();
		age.setProperty("age");
		assertFalse(BeanFieldValidator.validatePositive(new MemberBean("张三", "abc", null, null, null), age));
	}
}
