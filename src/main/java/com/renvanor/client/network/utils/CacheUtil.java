/*
 * Keeps one JPEG image at a fixed path, aacar/userphoto.jpg under the external storage root:
 * savePhoto writes it, getPhoto reads it back and deletePhoto removes it. Each method rebuilds
 * that path itself, so moving the file means changing all three. Failures are printed and
 * swallowed, so callers see them only as a null bitmap or a missing file.
 */
package com.renvanor.client.network.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtil {
    public static void savePhoto(Bitmap bitmap) {
        // A null bitmap is ignored, so any earlier file stays in place.
        if (bitmap != null) {
            File dir = new File(
                    Environment.getExternalStorageDirectory().getPath()
                            + "/aacar/");
            if (!dir.exists()) {
                // mkdir creates only the last directory level. If it fails, the open below throws
                // and the error is only printed.
                dir.mkdir();
            }

            File photoChche = new File(dir, "userphoto.jpg");
            FileOutputStream fos = null;
            try {
                // createNewFile does nothing when the file exists, and the stream then truncates
                // it, so each save replaces the previous image.
                photoChche.createNewFile();
                fos = new FileOutputStream(photoChche);
                // Quality 50 on the 0 to 100 JPEG scale gives a smaller file with less detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);// 将图片压缩处理，然后输出到输出流中
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap getPhoto() {
        Bitmap bitmap = null;
        File photoChche = new File(
                Environment.getExternalStorageDirectory().getPath()
                        + "/aacar/", "userphoto.jpg");
        // A missing file, a failed open and undecodable bytes all yield null.
        if (!photoChche.exists()) {
            return bitmap;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photoChche);
            bitmap = BitmapFactory.decodeStream(fis);// 此方法可以将图片文件流中解析出来
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void deletePhoto() {
        File photoChche = new File(
                Environment.getExternalStorageDirectory().getPath()
                        + "/aacar/", "userphoto.jpg");
        if(photoChche.exists()){
            photoChche.delete();
        }
    }
}
