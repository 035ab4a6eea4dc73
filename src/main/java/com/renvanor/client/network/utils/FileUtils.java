/*
 * Works with external storage: checks whether it is mounted or writable, builds a save path under
 * the FILE_DIR folder with a fallback to the app cache, copies a raw resource to that path, reads
 * it back as text and reports storage sizes. getTextFromReaderFile depends on copyRawToCache and
 * getFilePathToSave turning the same file name into the same path, so the copy lands where the
 * read looks. The write probe runs once, and its result is kept in two static flags. Errors in the
 * copy and read steps are caught and end as a null result or a silent return.
 */
package com.renvanor.client.network.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.renvanor.client.RcxApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class FileUtils {

    /**
     * 判断sdcard是否存在
     * @return
     */
    public static boolean isExternalStorageAvail() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Result of the write probe; it has meaning only once sdCardChecked is true.
     */
    private static boolean sdCardAvailable = false;

    private static boolean sdCardChecked = false;

    public static boolean isSDCardAvailable() {
        // The probe runs once per process, and later calls return the stored answer even if the
        // storage state changes afterwards.
        if (!sdCardChecked) {
            sdCardAvailable = detectSDCardAvailability();
            sdCardChecked = true;
        }
        return sdCardAvailable;
    }

    public synchronized static boolean detectSDCardAvailability() {
        boolean bAvailable = false;
        try {
            Date date = new Date();
            // The millisecond timestamp makes a name clash unlikely, because createNewFile returns
            // false for an existing name and that would be read as unavailable.
            long time = date.getTime();
            String strTestFile = Environment
                    .getExternalStorageDirectory().getPath()
                    + File.separator + time + ".test";
            File file = new File(strTestFile);
            bAvailable = file.createNewFile();
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block stores the outcome even after an exception, so a failed probe is
            // cached as unavailable.
            sdCardChecked = true;
            sdCardAvailable = bAvailable;
        }
        return bAvailable;
    }

    public static String getFilePathToSave(Context context, String strFileName) {
        String strSavePath = null;
        if(TextUtils.isEmpty(strSavePath)) {
            File root = Environment.getExternalStorageDirectory();
            File targetPath = new File(root, Constants.FILE_DIR);
            if(!targetPath.exists()) {
                boolean bTargetCreated = false;
                try {
                    // mkdirs also creates missing parent folders. On success an empty .nomedia
                    // file is added so that media scanners skip the folder.
                    bTargetCreated = targetPath.mkdirs();
                    if (bTargetCreated) {
                        strSavePath = targetPath.getAbsolutePath();
                        File nomediaFile = new File(targetPath, ".nomedia");
                        nomediaFile.createNewFile();
                    }
                } catch (Exception e) {
                    // If writing .nomedia throws after the folder was made, the flag is reset and
                    // the cache fallback is used instead.
                    bTargetCreated = false;
                }
                if (!bTargetCreated) {// 创建不成功，仍旧使用Cache目录
                    // The fallback is a Cache subfolder of the app's internal cache directory.
                    // Null is returned only when that folder is also missing and cannot be
                    // created.
                    strSavePath = context.getCacheDir().getPath() + "/Cache";
                    File fileNew = new File(strSavePath);
                    if (!fileNew.exists()) {
                        boolean bCache = false;
                        try {
                            bCache = fileNew.mkdir();
                        } catch (Exception e) {
                        }
                        if (!bCache) {
                            return null;
                        }
                    }

                }
            } else {
                // An existing folder is reused as it is, without adding .nomedia.
                strSavePath = targetPath.getAbsolutePath();
            }
        }
        // Example: with the external folder available and the name data.txt, the result is the
        // absolute path of aacar/data.txt under the external root.
        strSavePath += "/" + strFileName;

        return strSavePath;
    }

    /**
     * 复制到Cache
     *
     * @param iRawId
     */
    public static void copyRawToCache(int iRawId, String strDest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            Resources resources = RcxApplication.getmContext().getResources();
            in = resources.openRawResource(iRawId);
            // strDest is replaced by the full save path. A null path skips the copy without any
            // error.
            strDest = getFilePathToSave(RcxApplication.getmContext(), strDest);
            if (!TextUtils.isEmpty(strDest)) {
                out = new FileOutputStream(strDest);
                byte[] buffer = new byte[1024];
                int read = 0;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 从文件中获取字符串 将filename定义在raw目录下
     *
     * @param filename
     */
    public static String getTextFromReaderFile(int iRawId, String filename) {
        File file = null;
        String result = null;
        try {
            // The path is worked out here and again inside copyRawToCache from the same name, so
            // the copy is written to this file.
            file = new File(getFilePathToSave(RcxApplication.getmContext(), filename));
            if (!file.exists()) {
                copyRawToCache(iRawId, filename);
            }
            // The second check catches a copy that failed silently and returns null.
            if (!file.exists()) {
                return null;
            }
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            long filesize = file.length();
            // The buffer starts at the file length, or at 1024 bytes for an empty file.
            ByteArrayOutputStream content = new ByteArrayOutputStream(
                    (filesize > 0 ? (int) filesize : 1024));

            int readBufferSize = 4096;
            byte[] readBuffer = new byte[readBufferSize];
            int readLen = 0;
            while ((readLen = in.read(readBuffer)) > 0) {
                content.write(readBuffer, 0, readLen);
            }
            content.close();
            // The bytes are decoded with the platform default charset.
            result = content.toString();
            try {
                in.close();
            } catch (Exception e) {
            }
        } catch (FileNotFoundException fe) {
        } catch (IOException e) {
        }
        return result;
    }

    public synchronized static long getTotalExternalMemorySize() {
        long totalExternalMemorySize = -1;
        if (isExternalStorageAvail()) {
            File path = getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Bytes are block count times block size: for example, 1,000,000 blocks of 4096 bytes
            // gives 4,096,000,000. The result stays -1 when storage is not mounted.
            totalExternalMemorySize = totalBlocks * blockSize;
        }
        return totalExternalMemorySize;
    }

    public synchronized static long getFreeExternalMemorySize() {
        long availableExternalMemorySize = -1;
        if (isExternalStorageAvail()) {
            File path = getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Counts only the blocks that apps can use, times the block size.
            availableExternalMemorySize = availableBlocks * blockSize;
        }
        return availableExternalMemorySize;
    }

    public synchronized static long getTotalInternalMemorySize() {
        // Measures the internal data partition with no mounted check, so it has no -1 result.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
