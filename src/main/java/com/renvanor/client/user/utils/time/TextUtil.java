/*
 * Null-safe emptiness test; a string of spaces counts as not empty.
 */
package com.renvanor.client.user.utils.time;

/**
 * 字符串判断
 */
public class TextUtil {

    /** null 或长度为 0 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
