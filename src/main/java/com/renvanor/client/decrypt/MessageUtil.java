/*
 * Encrypts and decrypts message text with SM4 in ECB mode through Method, using the hex key from
 * GlobalConstants decoded by Common.hex2byte, and carries the ciphertext as Base64 without line
 * breaks.
 */
package com.renvanor.client.decrypt;

import android.util.Base64;

import com.renvanor.client.GlobalConstants;

/**
 * 消息内容的SM4加解密
 */

public class MessageUtil {
    /**
     *
     * @param value 需要加密的明文
     * @return 返回加密后的密文，失败时返回空字符串
     */
    public static String encryptecb(String value){
        String str = "";
        try {
            // The text is UTF-8 encoded before encryption, and it uses the same key constant as
            // decryptecb, so the two calls round-trip.
            str = new String(Base64.encode(Method.encryptecb_sm4(value.getBytes("utf-8"),
                    Common.hex2byte(GlobalConstants.MSG_DECRYPT_KEY)),
                    Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            // Any failure, such as a null value or a bad hex key, is printed and leaves the empty
            // result.
            e.printStackTrace();
        }
        return str;
    }

    /**
     *
     * @param value 需要解密的密文
     * @return 返回解密后的字符串，失败时返回空字符串
     */
    public static String decryptecb(String value){
        String str = "";
        try {
            str = new String(Method.decryptecb_sm4(Base64.decode(value, Base64.NO_WRAP),
                    Common.hex2byte(GlobalConstants.MSG_DECRYPT_KEY)), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
