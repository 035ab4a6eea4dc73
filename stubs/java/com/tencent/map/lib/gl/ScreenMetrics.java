/* Stand-in for the screen size the native map engine of Tencent's SDK keeps, in pixels. */
package com.tencent.map.lib.gl;

public class ScreenMetrics {

    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
}
