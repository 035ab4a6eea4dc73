/* Stand-in for an internal of Tencent's map engine: the MD5 of data, in lower-case hex. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String digest(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
