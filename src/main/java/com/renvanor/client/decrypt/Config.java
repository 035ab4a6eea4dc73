/*
 * Groups three public string constants that name the keys for encryption and decryption.
 */
package com.renvanor.client.decrypt;

/**
 * 说明：预设好加密解密需要用到的Key
 */
public class Config {
    public final static String DECRYPT_KEY = "YOUR_DECRYPT_KEY";
    public final static String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public final static String MSG_ENCRYPT_KEY = "YOUR_MSG_ENCRYPT_KEY";
}
