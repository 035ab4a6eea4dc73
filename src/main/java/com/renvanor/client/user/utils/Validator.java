/*
 * Static format checks for user input: passwords, email addresses, digit strings and 18-digit ID
 * numbers, each returning false for null instead of throwing.
 */
package com.renvanor.client.user.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class Validator {

    /** 6-16 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
    private static final Pattern EMAIL = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    /**
     * One or more ASCII digits, so an empty string fails.
     */
    private static final Pattern NUM = Pattern.compile("^[0-9]+$");
    /**
     * Checks only the shape; isIdCard then verifies the last character against the weighted sum.
     */
    private static final Pattern ID_CARD = Pattern.compile("^[0-9]{17}[0-9Xx]$");
    /** 18 位身份证前 17 位的加权因子与校验码（GB 11643） */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isPassword(String str) {
        return str != null && PASSWORD.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isNum(String str) {
        return str != null && NUM.matcher(str).matches();
    }

    /** 18 位居民身份证号，含校验位 */
    public static boolean isIdCard(String str) {
        if (str == null || !ID_CARD.matcher(str).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already ensured the first 17 characters are ASCII digits, so
            // subtracting '0' gives each digit's value.
            sum += (str.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, and index 2 of CHECK_CODES is 'X';
        // toUpperCase lets a lower-case 'x' match as well.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(str.charAt(17));
    }
}
