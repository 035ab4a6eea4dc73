/*
 * Static stream and file helpers that catch IOException themselves and report failure through
 * return values such as null, -1, 0 or false instead of throwing. readAll and copy move data in 4
 * KB chunks. The write and open helpers check their path or file first. closeQuietly is called
 * from their finally blocks.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

	/**
	 * 关闭可关闭类型的对象
	 * 
	 * @param closeable
	 *            - 需要关闭的对象
	 */
	public static final void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {

			}
		}
	}

	/**
	 * 将指定的输入流读成字节数组
	 * 
	 * @param inputStream
	 *            - 输入流
	 * @return 返回读取的字节流
	 */
	public static final byte[] readAll(InputStream inputStream) {
		byte[] ret = null;
		ByteArrayOutputStream outputStream = null;
		// Returns null for a null stream or on any read error, and anything already read is then
		// discarded. The input stream is not closed, so the caller still owns it.
		if (inputStream != null) {

			try {
				outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
					outputStream.write(buffer, 0, count);
				}
				outputStream.flush();
				ret = outputStream.toByteArray();
			} catch (IOException e) {
			} finally {
				IoUtils.closeQuietly(outputStream);
			}
		}
		return ret;
	}

	/**
	 * 输入流向输出流拷贝
	 * 
	 * @param from
	 *            - 输入流
	 * @param to
	 *            - 输出流
	 * @return 返回拷贝的字节长度，参数为空时返回-1
	 */
	public static final long copy(InputStream from, OutputStream to) {
		// Copying stops when read returns 0 or -1. On an IOException the count copied so far is
		// returned, so a failed copy looks the same as a short one. Neither stream is flushed or
		// closed here.
		if (from == null || to == null) {
			return -1;
		}
		long total = 0;
		final int buffer_size = 1024 * 4;
		byte[] buffer = new byte[buffer_size];
		int n = 0;
		try {
			while ((n = from.read(buffer)) > 0) {
				to.write(buffer, 0, n);
				total += n;
			}
		} catch (IOException e) {
		}
		return total;
	}

	/**
	 * 写入字节数组到指定文件
	 * 
	 * @param src:
	 *            字节数组
	 * @param file_path:
	 *            文件路径
	 * @param is_create_dir:
	 *            是否追加写入 true 是 false 否
	 * @return 成功写入数组大小，执行失败则返回0
	 */
	public static int writeBytes(byte[] src, String file_path,
			boolean is_create_dir) {
		if (TextUtils.isEmpty(file_path)) {
			return 0;
		}
		return writeBytes(src, new File(file_path), is_create_dir);
	}

	/**
	 * 写入字节数组到指定文件
	 * 
	 * @param src
	 *            字节数组
	 * @param file
	 *            指定文件
	 * @param is_create_dir
	 *            是否追加写入 true 是 false 否
	 * @return 成功写入数组大小，执行失败则返回0
	 */
	public static int writeBytes(byte[] src, File file, boolean is_create_dir) {
		if (src == null || src.length == 0) {
			return 0;
		}
		if (file == null || file.isDirectory()) {
			return 0;
		}
		FileOutputStream fos = null;
		int write_size = 0;

		try {
			// is_create_dir is used as the append flag: true appends to an existing file and false
			// truncates it. No directories are created.
			fos = new FileOutputStream(file, is_create_dir);
			fos.write(src);
			fos.flush();
			write_size = src.length;
		} catch (IOException e) {
			return 0;
		} finally {
			IoUtils.closeQuietly(fos);
		}
		return write_size;
	}

	/**
	 * 保证指定路径存在
	 * 
	 * @param path
	 *            - 需要检查的路径
	 * @return 成功返回true失败返回false
	 */
	public static boolean ensureDirectory(final String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		boolean isSuccess = false;
		// Exceptions from File operations, such as a SecurityException, are swallowed and give
		// false.
		try {
			File dir = new File(path);
			// An existing directory counts as success. A plain file at the path is deleted first
			// so mkdirs can create the directory in its place.
			if (dir != null && dir.exists() && dir.isDirectory()) {
				isSuccess = true;
			} else {
				if (dir != null && dir.exists() && dir.isFile()) {
					dir.delete();
				}
				isSuccess = dir.mkdirs();
			}
		} catch (Exception e) {

		}
		return isSuccess;
	}

	/**
	 * 打开文件
	 * 
	 * @param filePath
	 *            - 文件路径
	 * @return 文件输入流，文件不存在或不可读时返回null
	 */
	public final static InputStream openFile(String filePath) {
		InputStream inputStream = null;

		if (!TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);

				// The returned stream stays open for the caller to close. A FileNotFoundException
				// is caught as an IOException and gives null.
				if (file.exists() && file.isFile() && file.canRead()) {
					inputStream = new FileInputStream(file);
				}
			} catch (IOException e) {
			}
		}
		return inputStream;
	}
}
