/*
 * Converts between byte arrays and hexadecimal strings; MessageUtil uses hex2byte to turn its
 * configured hex key into key bytes.
 */
package com.renvanor.client.decrypt;

/**
 * 说明：通用方法
 */
public class Common {

    /**
     * 说明：将16进制转换为字节
     *
     * @param hexString 要转换的16进制字符串
     * @return 转换后的字节
     */
    public static byte[] hex2byte(String hexString) {
        int len = hexString.length() / 2;
        // Odd lengths are rejected because each byte needs exactly two digits; an empty string
        // yields an empty array.
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException();
        } else {
            byte[] result = new byte[len];

            for (int i = 0; i < len; ++i) {
                // Each pair parses as 0 to 255, and byteValue wraps values above 127, so FF
                // becomes -1; a non-hex character throws NumberFormatException.
                result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
            }

            return result;
        }
    }

    /**
     * 说明：将字节转换为16进制
     *
     * @param bytes 要转换的字节
     * @return 大写的16进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        String result = "";

        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 255 turns a negative byte such as -1 into 255, giving ff instead of a
            // sign-extended value.
            String hex = Integer.toHexString(bytes[i] & 255);
            // A single digit gets a leading zero, so 10 gives a and then 0a, and each byte stays
            // two characters wide.
            if (hex.length() == 1) {
                result = result + "0" + hex;
            } else {
                result = result + hex;
            }

            if (i < bytes.length - 1) {
                result = "" + result;
            }
        }

        return result.toUpperCase();
    }

}
