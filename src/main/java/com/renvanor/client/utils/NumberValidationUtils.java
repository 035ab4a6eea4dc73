/*
 * Two static number helpers: one reports whether a numeric string has a real fractional part, and
 * one prints a float with at most two fraction digits.
 */
package com.renvanor.client.utils;

import java.text.DecimalFormat;

public class NumberValidationUtils {
	/**
	 * 判断输入的数字是否是小数
	 * 
	 */
	public static boolean isDecimal(String str) {
		if (str.indexOf(".") < 0) {
			return false;
		}
		str = str.substring(str.indexOf(".") + 1);
		// Only exactly one zero after the first dot counts as whole: "3.0" gives false, but "3.00"
		// and "3." give true.
		return !(str.length() == 1 && str.equals("0"));
	}

	/**
	 * 格式化价格，最多保留两位小数
	 */
	public static String formatPrice(float price) {
		// Optional digits drop trailing zeros: 12.50f prints "12.5" and 3.456f prints "3.46".
		DecimalFormat df = new DecimalFormat("###.##");
		return df.format(price);
	}
}
