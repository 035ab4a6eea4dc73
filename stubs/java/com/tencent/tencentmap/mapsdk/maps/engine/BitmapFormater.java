/* Stand-in for an internal of Tencent's map engine: the image behind a BitmapDescriptor (a Bitmap, a drawable id, or a file path). */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFormater {

    private final Object source;

    public BitmapFormater(Object source) {
        this.source = source;
    }

    public Bitmap getBitmap(Context context) {
        if (source instanceof Bitmap) {
            return (Bitmap) source;
        }
        if (source instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) source);
        }
        String path = String.valueOf(source);
        return BitmapFactory.decodeFile(path.startsWith("file:") ? context.getFileStreamPath(path.substring(5)).getPath() : path);
    }

    public int getType() {
        return 0;
    }

    public String getCacheKey() {
        return String.valueOf(source);
    }
}
