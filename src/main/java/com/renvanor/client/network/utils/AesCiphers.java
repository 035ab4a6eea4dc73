package com.renvanor.client.network.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: AES加解密
 */
public class AesCiphers {
	@SuppressWarnings("unused")
	public static final String TAG = AesCiphers.class.getSimpleName();
	private static byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * @Description: 用256模式加密
	 * @param key
	 *            加密解密key 32byte长
	 * @param strIn
	 *            需要加密的文本
	 * @return 加密后的byte[]，异常时返回null。
	 */
	public static final byte[] encrypt256(String key, String strIn) {
		byte[] result = null;
		try {
			byte[] loadStringData = strIn.getBytes("UTF-8");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			result = cipher.doFinal(loadStringData);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @Description: 用256模式加密
	 * @param key
	 *            加密解密key 32byte长
	 * @param strIn
	 *            需要加密的文本
	 * @return 加密后的Base64编码，异常时返回null。
	 */
	public static final String encrypt256Base64String(String key, String strIn) {
		byte[] data = encrypt256(key, strIn);
		if (data != null) {
			return Base64.encodeToString(data, Base64.DEFAULT);
		} else {
			return null;
		}
	}

	public static final byte[] decrypt256(String sKey, byte[] strIn) {
		byte[] loadStringData = null;
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
			loadStringData = cipher.doFinal(strIn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadStringData;

	}

	private static byte[] decodeBase64(String base64String) {
		byte[] data = null;
		try {
			data = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
			String[] strsplit = base64String.split("=");
			try {
				data = Base64.decode(strsplit[0].getBytes(), Base64.NO_PADDING);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * @Description: 用256模式解密并解压缩
	 * @param key
	 *            加密解密key 32byte长
	 * @param base64String
	 *            需要解密的Base64文本，可缺少填充
	 * @return 解密并解压后的文本，异常时返回null。
	 */
	public static final String decrypt256WithUnzip(String key, String base64String) {
		byte[] data = decodeBase64(base64String);
		if (data != null) {
			data = decrypt256(key, data);
			if (data != null) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					gunzip(new ByteArrayInputStream(data), out);
					return new String(out.toByteArray(), "UTF-8");
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * @Description: 用256模式解密 不解压缩
	 * @param key
	 *            加密解密key 32byte长
	 * @param base64String
	 *            需要解密的Base64文本
	 * @return 解密后的String，异常时返回null。
	 */
	public static final String decrypt256(String key, String base64String) {
		byte[] data = decrypt256(key, Base64.decode(base64String.getBytes(), Base64.DEFAULT));
		if (data != null) {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}

	/**
	 * Decompresses the given <code>InputStream</code> to the <code>OutputStream</code>. If an error occurs while
	 * decompressing, then <code>output</code> contains the data read to the point of the error.
	 * 
	 * @param is
	 *            an input stream of gzipped data
	 * @param os
	 *            an output stream that the uncompressed data will be written to
	 */
	public static void decompress(InputStream is, OutputStream os) {
		try {
			gunzip(is, os);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Writes the uncompressed bytes of is to os and throws on data that is not whole gzip.
	 */
	private static void gunzip(InputStream is, OutputStream os) throws IOException {
		GZIPInputStream gis = new GZIPInputStream(is);
		try {
			int count;
			byte data[] = new byte[1024];
			while ((count = gis.read(data, 0, 1024)) != -1) {
				os.write(data, 0, count);
			}
		} finally {
			closeQuietly(gis);
		}
	}

	/**
	 * Decompresses the given bytes.
	 * 
	 * @param data
	 *            gzipped data
	 * @return the uncompressed data, up to the point of an error if one occurred
	 */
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
