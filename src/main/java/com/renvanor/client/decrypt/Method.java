package com.renvanor.client.decrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 说明：AES,DES,TripleDES,SM4加解密算法；
 */
public class Method {
    /**
     * 说明：AES加密算法，CBC模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptcbc_aes(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "AES");
        IvParameterSpec IV = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(1, skeySpec, IV);
        return cipher.doFinal(content);
    }


    /**
     * 说明：AES解密算法，CBC模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptcbc_aes(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "AES");
        IvParameterSpec IV = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(2, skeySpec, IV);
        return cipher.doFinal(content);
    }


    /**
     * 说明：AES加密算法，ECB模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptecb_aes(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(1, skeySpec);
        return cipher.doFinal(content);
    }


    /**
     * 说明：AES解密算法，ECB模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptecb_aes(byte[] content, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(2, skeySpec);
        return cipher.doFinal(content);
    }


    /**
     * 说明：DES加密算法，CBC模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptcbc_des(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DES");
        IvParameterSpec sr = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(1, skeySpec, sr);
        return cipher.doFinal(content);
    }


    /**
     * 说明：DES解密算法，CBC模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptcbc_des(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DES");
        IvParameterSpec sr = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(2, skeySpec, sr);
        return cipher.doFinal(content);
    }


    /**
     * 说明：DES加密算法，ECB模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptecb_des(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(1, skeySpec);
        return cipher.doFinal(content);
    }


    /**
     * 说明：DES解密算法，ECB模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptecb_des(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(2, skeySpec);
        return cipher.doFinal(content);
    }


    /**
     * 说明：TripleDES加密算法，CBC模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptcbc_tdes(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DESede");
        IvParameterSpec sr = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(1, skeySpec, sr);
        return cipher.doFinal(content);
    }


    /**
     * 说明：TripleDES解密算法，CBC模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptcbc_tdes(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DESede");
        IvParameterSpec sr = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(2, skeySpec, sr);
        return cipher.doFinal(content);
    }


    /**
     * 说明：TripleDES加密算法，ECB模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptecb_tdes(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(1, skeySpec);
        return cipher.doFinal(content);
    }


    /**
     * 说明：TripleDES解密算法，ECB模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptecb_tdes(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, 0, key.length, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(2, skeySpec);
        return cipher.doFinal(content);
    }


    /**
     * 说明：SM4加密算法，CBC模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptcbc_sm4(byte[] content, byte[] key, byte[] iv) throws Exception {
        SM4 sm4 = new SM4();
        SM4Context context = new SM4Context();
        context.isPadding = true;
        context.mode = 1;
        sm4.sm4_setkey_enc(context, key);
        return sm4.sm4_crypt_cbc(context, iv, content);
    }

    /**
     * 说明：SM4解密算法，CBC模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @param iv      偏移量
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptcbc_sm4(byte[] content, byte[] key, byte[] iv) throws Exception {
        SM4 sm4 = new SM4();
        SM4Context context = new SM4Context();
        context.isPadding = true;
        context.mode = 0;
        sm4.sm4_setkey_dec(context, key);
        return sm4.sm4_crypt_cbc(context, iv, content);
    }


    /**
     * 说明：SM4加密算法，ECB模式
     *
     * @param content 要加密的内容(字节)
     * @param key     密钥
     * @return 加密后的字节
     * @throws Exception
     */
    public static byte[] encryptecb_sm4(byte[] content, byte[] key) throws Exception {
        SM4 sm4 = new SM4();
        SM4Context context = new SM4Context();
        context.isPadding = true;
        context.mode = 1;
        sm4.sm4_setkey_enc(context, key);
        return sm4.sm4_crypt_ecb(context, content);

    }


    /**
     * 说明：SM4解密算法，ECB模式
     *
     * @param content 要解密的内容(字节)
     * @param key     密钥
     * @return 解密后的字节
     * @throws Exception
     */
    public static byte[] decryptecb_sm4(byte[] content, byte[] key) throws Exception {
        SM4 sm4 = new SM4();
        SM4Context context = new SM4Context();
        context.isPadding = true;
        context.mode = 0;
        sm4.sm4_setkey_dec(context, key);
        return sm4.sm4_crypt_ecb(context, content);
    }


}
