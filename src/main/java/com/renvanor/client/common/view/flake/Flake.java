/*
 * Builds falling-flake records with random size, position, speed and spin, scaling the source
 * bitmap to each size. The scaled bitmaps sit in a static map that every flake shares, keyed by
 * width alone.
 */
package com.renvanor.client.common.view.flake;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Flake {

    Bitmap bitmap;
    int width;
    int height;
    int alpha;
    float x, y, rotation, rotationSpeed, fallSpeed;

    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();


    /**
     * 创建一个随机大小、位置和速度的雪花
     */
    static Flake create(float maxX, Bitmap b, Context context) {
        Flake f = new Flake();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth >= 1080) {
            //分辨率高的手机，用大图片

            f.width = (int) ((float) Math.random() * 80 + 5);
            // Height keeps the source aspect ratio, then adds a fixed 60 px, e.g. a square source
            // at width 45 gives 105.
            f.height = (int) (Float.valueOf((float) b.getHeight() / b.getWidth()) * f.width + 60);

        } else {
            //手机的分辨率小，图片就用小的
            f.width = (int) ((float) Math.random() * 50 + 5);
            f.height = (int) (Float.valueOf((float) b.getHeight() / b.getWidth()) * f.width + 40);
        }

        f.alpha = 255;
        f.x = (float) Math.random() * (maxX - f.width);
        // Starts above the top edge, between 8 and 16 flake heights up, so the flakes enter
        // staggered.
        f.y = 0 - 8 * (f.height + (float) Math.random() * f.height);
        f.fallSpeed = (float) Math.random() * 100 + 100;
        f.rotation = (float) Math.random() * 180 - 90;
        f.rotationSpeed = (float) Math.random() * 90 - 45;

        // Only a width not yet in the map costs a new scaled copy.
        if ((f.bitmap = bitmapCache.get(f.width)) == null) {
            // we haven't created a bitmap for this width yet
            f.bitmap = Bitmap.createScaledBitmap(b, f.width, f.height, true);
            bitmapCache.put(f.width, f.bitmap);
        }
        return f;
    }

}
