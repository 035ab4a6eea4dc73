/*
 * Stand-in for com.bangcle.CryptoTool, the Bangcle white-box SM4 cipher, which is not served.
 * It is no cipher and does not read the vendor's format: encrypt wraps the text in a marked
 * Base64 form and ignores the key, and decrypt gives back only what encrypt made (null for
 * anything else).
 */
package com.bangcle;

import android.util.Base64;

import java.nio.charset.Charset;

public class CryptoTool {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String MARK = "stand-in:";

    public static String sm4EncryptStringWithBase64(String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString((MARK + text).getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String sm4DecryptStringWithBase64(String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        String plain;
        try {
            plain = new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return plain.startsWith(MARK) ? plain.substring(MARK.length()) : null;
    }
}
