/*
 * Holds a marker's normal and focused icon bitmaps and turns them into BitmapTextures on demand.
 * Texture ids are shared between icons with the same key through mapContext.textureCache. A
 * request for the focused icon falls back to the normal one when no focused icon is set.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class MarkerIcons {
    public float alpha = 0.0f;
    protected IconBitmap normalIcon;
    protected IconBitmap focusedIcon;
    public boolean visible = false;

    public void setIcon(boolean focused, Bitmap bitmap, String cacheKey, int flipMode) {
        // A null bitmap or key leaves the current icon in place.
        if (bitmap != null && cacheKey != null) {
            IconBitmap icon = new IconBitmap();
            icon.bitmap = bitmap;
            icon.key = cacheKey;
            icon.flipMode = flipMode;
            if (focused) {
                this.focusedIcon = icon;
            } else {
                this.normalIcon = icon;
            }
        }
    }

    public BitmapTexture getTexture(GL10 gl10, MapContext mapContext, boolean focused) {
        IconBitmap icon = this.normalIcon;
        if (focused && this.focusedIcon != null) {
            icon = this.focusedIcon;
        }
        if (icon != null) {
            return icon.getOrLoadTexture(gl10, mapContext);
        }
        return null;
    }

    public IconBitmap getIcon(boolean focused) {
        IconBitmap icon = this.normalIcon;
        if (focused && this.focusedIcon != null) {
            return this.focusedIcon;
        }
        return icon;
    }

    public static class IconBitmap {
        protected BitmapTexture texture;
        protected String key;
        protected int flipMode;
        public Bitmap bitmap;

        public BitmapTexture getOrLoadTexture(GL10 gl10, MapContext mapContext) {
            // Query the texture ID cache
            int cachedTexId = mapContext.textureCache.get(this.key);
            // Rebuilds when there is no texture yet, when the cache holds 0 for the key, or when
            // the cache holds an id other than this texture's. Passing a non-zero cached id reuses
            // that texture instead of uploading the bitmap again.
            if (this.texture == null || cachedTexId == 0 || this.texture.getTextureId() != cachedTexId) {
                this.texture = new BitmapTexture(gl10, this.bitmap, this.flipMode, cachedTexId);
                // Only a fresh upload is recorded, so the next call finds the id in the cache and
                // keeps this texture.
                if (cachedTexId == 0) {
                    mapContext.textureCache.put(this.key, this.texture.getTextureId());
                }
            }
            return this.texture;
        }
    }
}
