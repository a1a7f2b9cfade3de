/*
 * Supplies the rule methods that Commons Validator calls reflectively for each field. Each method
 * is public static, receives the bean and its Field, reads the property as a string through
 * getBeanFieldValue and returns whether it passes. Every check except validateRequired first
 * returns true when CommonUtils.assertNullString(value) holds. Type checks rely on
 * GenericTypeValidator returning null for unparsable text, while range, length and value checks
 * compare against limits passed as arguments.
 */
package com.calvedor.framework.validator.support;

import com.calvedor.framework.util.CommonUtils;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.validator.CreditCardValidator;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericTypeValidator;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.UrlValidator;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.oro.text.perl.Perl5Util;

public abstract class BeanFieldValidator {

	/**
	 * Shared by all calls; UrlValidator's default constructor accepts the http, https and ftp
	 * schemes.
	 */
	private static final UrlValidator URL_VALIDATOR = new UrlValidator();

	private static final CreditCardValidator CREDIT_CARD_VALIDATOR = new CreditCardValidator();

	public static boolean validateByte(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		// formatByte yields null when the text is not a byte, so '300' fails and '-12' passes; the
		// sibling type checks work the same way for their own types.
		return (GenericTypeValidator.formatByte(value) == null ? false : true);
	}

	public static boolean validateShort(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (GenericTypeValidator.formatShort(value) == null ? false : true);
	}

	public static boolean validateInt(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (GenericTypeValidator.formatInt(value) == null ? false : true);
	}

	public static boolean validateLong(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (GenericTypeValidator.formatLong(value) == null ? false : true);

	}

	public static boolean validateFloat(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (GenericTypeValidator.formatFloat(value) == null ? false : true);

	}

	public static boolean validateDouble(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (GenericTypeValidator.formatDouble(value) == null ? false : true);
	}

	public static boolean validateDate(Object bean, Field field, Locale locale) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		// Parses with the given locale's date formats; a null result means the text is not a date
		// in that locale.
		return (GenericTypeValidator.formatDate(value, locale) == null ? false
				: true);
	}

	public static boolean validateDate(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		String datePattern = field.getVarValue("datePattern");
		String datePatternStrict = field
				.getVarValue("datePatternStrict");

		Date result = null;
		// datePattern takes precedence and parses leniently. datePatternStrict is used only
		// without it, and its strict mode also rejects text whose length differs from the
		// pattern's. With neither variable set, result stays null and the check fails.
		if (datePattern != null && datePattern.length() > 0) {
			result = GenericTypeValidator.formatDate(value, datePattern, false);
		} else if (datePatternStrict != null && datePatternStrict.length() > 0) {
			result = GenericTypeValidator.formatDate(value, datePatternStrict,
					true);
		}
		return (result != null);
	}

	public static boolean validateRequired(Object bean, Field field) {
		// The one check without the early pass: isBlankOrNull rejects null and whitespace-only
		// text.
		return !GenericValidator.isBlankOrNull(getBeanFieldValue(bean,field));
	}

	public static boolean validatePositive(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		Integer ivalue = GenericTypeValidator.formatInt(value);
		// Passes only for an int above zero: '12' passes, while '0', '-5', 'abc' and digits beyond
		// the int range fail.
		return ivalue != null && ivalue.intValue() > 0 ? true
				: false;
	}

	public static boolean validateEmail(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return GenericValidator.isEmail(value);
	}

	public static boolean validateCreditCard(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		// The default CreditCardValidator checks the number's type prefix and length, plus the
		// Luhn checksum.
		return CREDIT_CARD_VALIDATOR.isValid(value);
	}

	public static boolean validateInRange(Object bean, Field field, byte min,
			byte max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		// The range overloads and the min and max value checks parse with the Java parse methods,
		// so non-numeric text throws NumberFormatException instead of returning false. Bounds are
		// inclusive: int 1..10 accepts '10' and rejects '11'.
		byte bvalue = java.lang.Byte.parseByte(value);
		return (bvalue >= min && bvalue <= max);
	}

	public static boolean validateInRange(Object bean, Field field,
			double min, double max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		double dvalue = java.lang.Double.parseDouble(value);
		return (dvalue >= min && dvalue <= max);
	}

	public static boolean validateInRange(Object bean, Field field, float min,
			float max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		float fvalue = java.lang.Float.parseFloat(value);
		return (fvalue >= min && fvalue <= max);
	}

	public static boolean validateInRange(Object bean, Field field, int min,
			int max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		int ivalue = java.lang.Integer.parseInt(value);
		return (ivalue >= min && ivalue <= max);
	}

	public static boolean validateInRange(Object bean, Field field, long min,
			long max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		long lvalue = java.lang.Long.parseLong(value);
		return (lvalue >= min && lvalue <= max);
	}

	public static boolean validateInRange(Object bean, Field field, short min,
			short max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		short svalue = java.lang.Short.parseShort(value);
		return (svalue >= min && svalue <= max);
	}

	public static boolean validateUrl(Object bean, Field field) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return URL_VALIDATOR.isValid(value);
	}

	public static boolean validateMatchRegexp(Object bean, Field field,
			String regexp) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}

		if (regexp != null && regexp.length() > 0) {
			Perl5Util matcher = new Perl5Util();
			// The slashes make the pattern a Perl match expression, which succeeds on a match
			// anywhere in the text. So '[0-9]' accepts 'a1b' unless the pattern anchors itself
			// with ^ and $. A null or empty pattern fails every non-empty value.
			return matcher.match("/" + regexp + "/", value);
		}
		return false;
	}

	public static boolean validateMaxLength(Object bean, Field field, int max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		// Counts raw characters, line breaks included, and max itself is allowed.
		return (value.length() <= max);
	}

	public static boolean validateMaxLength(Object bean, Field field, int max,
			int lineEndLength) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		// Counts each line break as lineEndLength characters: 'a\nb' has length 3, the adjustment
		// is 1*2-(0+1)=1, and the total of 4 is compared when lineEndLength is 2.
		int adjustAmount = adjustForLineEnding(value, lineEndLength);
		return ((value.length() + adjustAmount) <= max);
	}

	public static boolean validateMinLength(Object bean, Field field, int min) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (value.length() >= min);
	}

	public static boolean validateMinLength(Object bean, Field field, int min,
			int lineEndLength) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		int adjustAmount = adjustForLineEnding(value, lineEndLength);
		return ((value.length() + adjustAmount) >= min);
	}

	public static boolean validateMinValue(Object bean, Field field, int min) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return (java.lang.Integer.parseInt(value) >= min);
	}
	
    public static boolean validateMinValue(Object bean, Field field, long min) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
        return (java.lang.Long.parseLong(value) >= min);
    }
	
    public static boolean validateMinValue(Object bean, Field field, double min) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
        return (java.lang.Double.parseDouble(value) >= min);
    }

    public static boolean validateMinValue(Object bean, Field field, float min) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
        return (java.lang.Float.parseFloat(value) >= min);
    }

	public static boolean validateMaxValue(Object bean, Field field, int max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return java.lang.Integer.parseInt(value) <= max;
	}

    public static boolean validateMaxValue(Object bean, Field field, long max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return java.lang.Long.parseLong(value) <= max;
	}
    
    public static boolean validateMaxValue(Object bean, Field field, double max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return java.lang.Double.parseDouble(value) <= max;
	}

    public static boolean validateMaxValue(Object bean, Field field, float max) {
		String value = getBeanFieldValue(bean, field);
		if (CommonUtils.assertNullString(value)) {
			return true;
		}
		return java.lang.Float.parseFloat(value) <= max;
	}

	/**
	 * Every check reads its value here, using the Field's property name as the path into the bean.
	 */
	private static String getBeanFieldValue(Object bean, Field field) {
		return ValidatorUtils.getValueAsString(bean, field.getProperty());

	}

	private static int adjustForLineEnding(String value, int lineEndLength) {
		// Adjust for line endings
		int nCount = 0;
		int rCount = 0;

		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) == '\n') {
				nCount = nCount + 1;
			}
			if (value.charAt(i) == '\r') {
				rCount = rCount + 1;
			}
		}
		// Each '\n' adds lineEndLength and every '\r' or '\n' already counted is taken off. For
		// 'a\r\nb' with lineEndLength 2, n=1 and r=1 give 2-2=0, so the CRLF pair counts as two,
		// while a lone '\r' lowers the count by one.
		int adjustAmount = (nCount * lineEndLength) - (rCount + nCount);
		return adjustAmount;
	}
}
