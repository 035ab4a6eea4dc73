/*
 * Loads and converts bitmaps in four separate ways: it decodes a local file at a reduced
 * power-of-two sample size, scales a bitmap to an exact size, encodes it as PNG bytes, and decodes
 * a raw resource as RGB_565. The methods share no state and can be called in any order.
 */
package com.renvanor.client.network.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取、缩放与转换
 */
public class PhotoUtils {

    /** 按 480x800 采样读取本地图片 */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass fills only options.outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the halved image would still be at least 480 wide and 800
        // tall. For 2000x3500 it goes to 2 (1000x1750), then 4 (500x875), and stops because 250 is
        // under 480. An image smaller than 960x1600 keeps size 1.
        while (options.outWidth / (sampleSize * 2) >= 480 && options.outHeight / (sampleSize * 2) >= 800) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 缩放到指定宽高 */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept; a 200x100 bitmap zoomed
        // to 100x100 gets factors 0.5 and 1.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored. Recycling comes after compress
        // so the pixels are still valid while they are encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** 以 RGB_565 读取资源图片 */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel, which halves memory compared
        // with ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            // Closing in finally frees the stream even when decoding throws; a failed close is
            // swallowed so it cannot replace the decoded result.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
