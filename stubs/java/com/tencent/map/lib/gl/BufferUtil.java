/* Stand-in for a GL buffer helper of Tencent's map engine (the same job as BufferUtils). */
package com.tencent.map.lib.gl;

import java.nio.FloatBuffer;

public class BufferUtil {

    public static FloatBuffer toFloatBuffer(float[] values) {
        return BufferUtils.toFloatBuffer(values);
    }
}
