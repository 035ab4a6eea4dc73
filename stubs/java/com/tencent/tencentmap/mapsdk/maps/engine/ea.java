/* Stand-in for an obfuscated internal of Tencent's map SDK (ea): a bitmap compressed to bytes. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ea {

    public static byte[] a(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
