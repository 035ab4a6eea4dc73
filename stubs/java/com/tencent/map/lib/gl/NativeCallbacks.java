/* Stand-in for the callback side of Tencent's native map engine bridge (see JNI). */
package com.tencent.map.lib.gl;

public class NativeCallbacks {

    public interface Callback {
    }
}
