/*
 * Holds the SM4 state for one call: the direction mode, a padding flag and a 32-entry round-key
 * array.
 */
package com.renvanor.client.decrypt;

/**
 * 说明：SM4 参数
 */
public class SM4Context {
    public int mode;
    public boolean isPadding;
    public long[] sk;

    public SM4Context() {
        this.mode = 1;
        this.isPadding = true;
        this.sk = new long[32];
    }
}
