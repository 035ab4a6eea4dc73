/*
 * Static helpers that decrypt Base64 text with AES/ECB/PKCS7Padding through the BouncyCastle
 * provider and then gunzip the plaintext. decode chains the steps: Base64 decode with a retry,
 * decrypt with fixed key bytes, decompress, and build a UTF-8 string. encrypt and decrypt register
 * the provider on every call before asking for the "BC" cipher. decode and the decompress helpers
 * print and swallow errors, so callers get null or partial output instead of exceptions.
 */
package com.renvanor.client.network.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES/ECB/PKCS7Padding 加解密（BouncyCastle）及 GZIP 解压缩。
 */
public class AES256Lbs {

	/** 算法名称 */
	public static final String KEY_ALGORITHM = "AES";
	/** 加解密算法 */
	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private AES256Lbs() {
		super();
	}

	/**
	 * 转化密钥
	 * 
	 * @param keyBytes
	 *            密钥
	 */
	public static Key toKey(byte[] keyBytes) {
		// 生成密钥
		return new SecretKeySpec(keyBytes, KEY_ALGORITHM);
	}

	/**
	 * 加密
	 * 
	 * @param bdata
	 *            明文内容
	 * @param key
	 *            密钥
	 */
	public static byte[] encrypt(byte[] bdata, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		Key k = toKey(key);
		// addProvider does nothing if a provider with that name is already installed, so repeated
		// calls keep one registration; it must precede getInstance with "BC" or that throws
		// NoSuchProviderException.
		Security.addProvider(new BouncyCastleProvider());
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
		cipher.init(Cipher.ENCRYPT_MODE, k);
		return cipher.doFinal(bdata);
	}

	/**
	 * 解密
	 * 
	 * @param bdata
	 *            密文内容
	 * @param key
	 *            密钥
	 */
	public static byte[] decrypt(byte[] bdata, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Key k = toKey(key);
		Security.addProvider(new BouncyCastleProvider());
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
		cipher.init(Cipher.DECRYPT_MODE, k);
		// Ciphertext whose length is not a multiple of 16 throws IllegalBlockSizeException; a
		// wrong key usually fails as BadPaddingException.
		return cipher.doFinal(bdata);
	}

	// 解密
	public static String decode(String cryptdata) {
		String returnvalue = null;
		byte[] bdata;
		// Key bytes come from getBytes() in the platform default charset.
		byte[] key = "AES_KEY_PLACEHOLDER_0123456789AB".getBytes();
		try {
			bdata = Base64.decode(cryptdata.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
			// Fallback keeps only the text before the first '=' and decodes it without padding.
			String[] strsplit = cryptdata.split("=");
			try {
				bdata = Base64.decode(strsplit[0].getBytes(), Base64.NO_PADDING);
			} catch (Exception e1) {
				// Both Base64 attempts failed, so decode returns null.
				return returnvalue;
			}
		}
		try {
			// 解密并解压缩
			byte[] br = decompress(decrypt(bdata, key));
			returnvalue = new String(br, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnvalue;

	}

	public static byte[] decompress(byte[] data) {
		// Decompress the bytes
		byte[] output;
		InputStream zipstream = new ByteArrayInputStream(data);
		ByteArrayOutputStream resultstream = new ByteArrayOutputStream();
		decompress(zipstream, resultstream);
		output = resultstream.toByteArray();
		try {
			resultstream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(resultstream);
			closeQuietly(zipstream);
		}
		return output;
	}

	public static void decompress(InputStream is, OutputStream os) {
		GZIPInputStream gis = null;

		try {
			gis = new GZIPInputStream(is);
			int count;
			// Copies in 1024-byte chunks; 2500 output bytes are written as 1024, 1024 and 452.
			byte data[] = new byte[1024];
			while ((count = gis.read(data, 0, 1024)) != -1) {
				os.write(data, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The caller's input stream is closed here too; the output stream is left open.
			closeQuietly(gis);
			closeQuietly(is);
		}
	}

	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void closeQuietly(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException ignored) {
			}
		}
	}
}
