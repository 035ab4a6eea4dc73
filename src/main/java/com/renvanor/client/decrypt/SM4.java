/*
 * Implements the SM4 block cipher on 16-byte blocks with 32 round keys. sm4_setkey_enc or
 * sm4_setkey_dec expands a 16-byte key into ctx.sk and records ctx.mode. sm4_crypt_ecb and
 * sm4_crypt_cbc then pass blocks through oneRound with those keys. Decryption reuses the same
 * round function with the key order reversed. When ctx.isPadding is set, the mode chosen at key
 * setup also decides whether padding is added before encryption or stripped after decryption.
 */
package com.renvanor.client.decrypt;

/**
 * 说明：SM4 分组密码（GB/T 32907），ECB 与 CBC 模式，isPadding 时使用 PKCS#7 填充
 */
public class SM4 {
    public static final int SM4_ENCRYPT = 1;
    public static final int SM4_DECRYPT = 0;

    private static final byte[] SBOX = {
            (byte) 0xd6, (byte) 0x90, (byte) 0xe9, (byte) 0xfe, (byte) 0xcc, (byte) 0xe1, 0x3d, (byte) 0xb7, 0x16, (byte) 0xb6, 0x14, (byte) 0xc2, 0x28, (byte) 0xfb, 0x2c, 0x05,
            0x2b, 0x67, (byte) 0x9a, 0x76, 0x2a, (byte) 0xbe, 0x04, (byte) 0xc3, (byte) 0xaa, 0x44, 0x13, 0x26, 0x49, (byte) 0x86, 0x06, (byte) 0x99,
            (byte) 0x9c, 0x42, 0x50, (byte) 0xf4, (byte) 0x91, (byte) 0xef, (byte) 0x98, 0x7a, 0x33, 0x54, 0x0b, 0x43, (byte) 0xed, (byte) 0xcf, (byte) 0xac, 0x62,
            (byte) 0xe4, (byte) 0xb3, 0x1c, (byte) 0xa9, (byte) 0xc9, 0x08, (byte) 0xe8, (byte) 0x95, (byte) 0x80, (byte) 0xdf, (byte) 0x94, (byte) 0xfa, 0x75, (byte) 0x8f, 0x3f, (byte) 0xa6,
            0x47, 0x07, (byte) 0xa7, (byte) 0xfc, (byte) 0xf3, 0x73, 0x17, (byte) 0xba, (byte) 0x83, 0x59, 0x3c, 0x19, (byte) 0xe6, (byte) 0x85, 0x4f, (byte) 0xa8,
            0x68, 0x6b, (byte) 0x81, (byte) 0xb2, 0x71, 0x64, (byte) 0xda, (byte) 0x8b, (byte) 0xf8, (byte) 0xeb, 0x0f, 0x4b, 0x70, 0x56, (byte) 0x9d, 0x35,
            0x1e, 0x24, 0x0e, 0x5e, 0x63, 0x58, (byte) 0xd1, (byte) 0xa2, 0x25, 0x22, 0x7c, 0x3b, 0x01, 0x21, 0x78, (byte) 0x87,
            (byte) 0xd4, 0x00, 0x46, 0x57, (byte) 0x9f, (byte) 0xd3, 0x27, 0x52, 0x4c, 0x36, 0x02, (byte) 0xe7, (byte) 0xa0, (byte) 0xc4, (byte) 0xc8, (byte) 0x9e,
            (byte) 0xea, (byte) 0xbf, (byte) 0x8a, (byte) 0xd2, 0x40, (byte) 0xc7, 0x38, (byte) 0xb5, (byte) 0xa3, (byte) 0xf7, (byte) 0xf2, (byte) 0xce, (byte) 0xf9, 0x61, 0x15, (byte) 0xa1,
            (byte) 0xe0, (byte) 0xae, 0x5d, (byte) 0xa4, (byte) 0x9b, 0x34, 0x1a, 0x55, (byte) 0xad, (byte) 0x93, 0x32, 0x30, (byte) 0xf5, (byte) 0x8c, (byte) 0xb1, (byte) 0xe3,
            0x1d, (byte) 0xf6, (byte) 0xe2, 0x2e, (byte) 0x82, 0x66, (byte) 0xca, 0x60, (byte) 0xc0, 0x29, 0x23, (byte) 0xab, 0x0d, 0x53, 0x4e, 0x6f,
            (byte) 0xd5, (byte) 0xdb, 0x37, 0x45, (byte) 0xde, (byte) 0xfd, (byte) 0x8e, 0x2f, 0x03, (byte) 0xff, 0x6a, 0x72, 0x6d, 0x6c, 0x5b, 0x51,
            (byte) 0x8d, 0x1b, (byte) 0xaf, (byte) 0x92, (byte) 0xbb, (byte) 0xdd, (byte) 0xbc, 0x7f, 0x11, (byte) 0xd9, 0x5c, 0x41, 0x1f, 0x10, 0x5a, (byte) 0xd8,
            0x0a, (byte) 0xc1, 0x31, (byte) 0x88, (byte) 0xa5, (byte) 0xcd, 0x7b, (byte) 0xbd, 0x2d, 0x74, (byte) 0xd0, 0x12, (byte) 0xb8, (byte) 0xe5, (byte) 0xb4, (byte) 0xb0,
            (byte) 0x89, 0x69, (byte) 0x97, 0x4a, 0x0c, (byte) 0x96, 0x77, 0x7e, 0x65, (byte) 0xb9, (byte) 0xf1, 0x09, (byte) 0xc5, 0x6e, (byte) 0xc6, (byte) 0x84,
            0x18, (byte) 0xf0, 0x7d, (byte) 0xec, 0x3a, (byte) 0xdc, 0x4d, 0x20, 0x79, (byte) 0xee, 0x5f, 0x3e, (byte) 0xd7, (byte) 0xcb, 0x39, 0x48};

    private static final int[] FK = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};

    /**
     * Rotates left by n bits; the unsigned shift keeps the wrapped bits from sign-extending. Every
     * call passes n between 2 and 24.
     */
    private static int rotl(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }

    /** 非线性变换 τ：逐字节查 S 盒 */
    private static int tau(int a) {
        // Each byte is substituted separately; & 0xff turns a signed table byte into 0..255 before
        // shifting, otherwise a byte such as 0xd6 would sign-extend and set all the upper bits.
        return ((SBOX[(a >>> 24) & 0xff] & 0xff) << 24) | ((SBOX[(a >>> 16) & 0xff] & 0xff) << 16)
                | ((SBOX[(a >>> 8) & 0xff] & 0xff) << 8) | (SBOX[a & 0xff] & 0xff);
    }

    /** 轮函数中的合成置换 T */
    private static int t(int a) {
        int b = tau(a);
        // Linear mix of the substituted word with its rotations by 2, 10, 18 and 24 bits.
        return b ^ rotl(b, 2) ^ rotl(b, 10) ^ rotl(b, 18) ^ rotl(b, 24);
    }

    /** 密钥扩展中的合成置换 T' */
    private static int tKey(int a) {
        int b = tau(a);
        // Key-schedule variant of the mix, using only rotations by 13 and 23 bits.
        return b ^ rotl(b, 13) ^ rotl(b, 23);
    }

    private static int getInt(byte[] b, int i) {
        // Big-endian read: bytes 01 02 03 04 give 0x01020304.
        return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
    }

    private static void putInt(int n, byte[] b, int i) {
        b[i] = (byte) (n >>> 24);
        b[i + 1] = (byte) (n >>> 16);
        b[i + 2] = (byte) (n >>> 8);
        b[i + 3] = (byte) n;
    }

    private static void setKey(long[] sk, byte[] key) {
        // k holds the 4 masked key words followed by 32 generated words; round key i is k[i + 4].
        int[] k = new int[36];
        for (int i = 0; i < 4; i++) {
            k[i] = getInt(key, i * 4) ^ FK[i];
        }
        for (int i = 0; i < 32; i++) {
            int ck = 0;
            for (int j = 0; j < 4; j++) {
                // Builds each CK byte as (4i + j) × 7 mod 256: for i = 0 the bytes are 0, 7, 14,
                // 21, giving 0x00070e15; for i = 1 they give 0x1c232a31.
                ck = (ck << 8) | (((4 * i + j) * 7) & 0xff);
            }
            k[i + 4] = k[i] ^ tKey(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ ck);
            // Stored as an unsigned long; oneRound casts it back to int, so only the low 32 bits
            // matter. sk must hold at least 32 entries.
            sk[i] = k[i + 4] & 0xffffffffL;
        }
    }

    /** 加解密一个 16 字节分组 */
    private static void oneRound(long[] sk, byte[] input, int inOff, byte[] output, int outOff) {
        // x[0..3] is the input block and x[4..35] holds the 32 round outputs.
        int[] x = new int[36];
        for (int i = 0; i < 4; i++) {
            x[i] = getInt(input, inOff + i * 4);
        }
        for (int i = 0; i < 32; i++) {
            x[i + 4] = x[i] ^ t(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ (int) sk[i]);
        }
        for (int i = 0; i < 4; i++) {
            // The output is the last four words in reverse order (x35, x34, x33, x32), which is
            // the final reverse transform.
            putInt(x[35 - i], output, outOff + i * 4);
        }
    }

    private static byte[] padding(byte[] input, int mode) {
        if (input == null) {
            return null;
        }
        if (mode == SM4_ENCRYPT) {
            // Always adds 1 to 16 bytes: 20 bytes gain 12 bytes of value 12, and 32 bytes gain a
            // full block of 16s, so the pad length can always be read back.
            int p = 16 - input.length % 16;
            byte[] ret = new byte[input.length + p];
            System.arraycopy(input, 0, ret, 0, input.length);
            for (int i = 0; i < p; i++) {
                ret[input.length + i] = (byte) p;
            }
            return ret;
        }
        // The last byte gives the number of bytes to drop, so a final 0x0c removes 12 bytes; a
        // count outside 1..16 or longer than the data throws.
        int p = input[input.length - 1] & 0xff;
        if (p < 1 || p > 16 || p > input.length) {
            throw new IllegalArgumentException("bad padding");
        }
        byte[] ret = new byte[input.length - p];
        System.arraycopy(input, 0, ret, 0, ret.length);
        return ret;
    }

    public void sm4_setkey_enc(SM4Context ctx, byte[] key) throws Exception {
        if (ctx == null || key == null || key.length != 16) {
            throw new Exception("key error!");
        }
        ctx.mode = SM4_ENCRYPT;
        setKey(ctx.sk, key);
    }

    public void sm4_setkey_dec(SM4Context ctx, byte[] key) throws Exception {
        if (ctx == null || key == null || key.length != 16) {
            throw new Exception("key error!");
        }
        ctx.mode = SM4_DECRYPT;
        setKey(ctx.sk, key);
        // Reversing the 32 round keys lets the same oneRound decrypt, with round key 31 applied
        // first.
        for (int i = 0; i < 16; i++) {
            long tmp = ctx.sk[i];
            ctx.sk[i] = ctx.sk[31 - i];
            ctx.sk[31 - i] = tmp;
        }
    }

    public byte[] sm4_crypt_ecb(SM4Context ctx, byte[] input) throws Exception {
        if (input == null) {
            throw new Exception("input is null!");
        }
        // Padding is added before the length check, so padded input of any length passes; unpadded
        // input must be a multiple of 16 bytes.
        if (ctx.isPadding && ctx.mode == SM4_ENCRYPT) {
            input = padding(input, SM4_ENCRYPT);
        }
        if (input.length % 16 != 0) {
            throw new Exception("input length error!");
        }
        byte[] output = new byte[input.length];
        // ECB handles each block on its own, so equal plaintext blocks give equal ciphertext
        // blocks.
        for (int i = 0; i < input.length; i += 16) {
            oneRound(ctx.sk, input, i, output, i);
        }
        // Padding is stripped only after every block has been decrypted, since it sits in the
        // final block.
        if (ctx.isPadding && ctx.mode == SM4_DECRYPT) {
            output = padding(output, SM4_DECRYPT);
        }
        return output;
    }

    public byte[] sm4_crypt_cbc(SM4Context ctx, byte[] iv, byte[] input) throws Exception {
        if (iv == null || iv.length != 16) {
            throw new Exception("iv error!");
        }
        if (input == null) {
            throw new Exception("input is null!");
        }
        if (ctx.isPadding && ctx.mode == SM4_ENCRYPT) {
            input = padding(input, SM4_ENCRYPT);
        }
        if (input.length % 16 != 0) {
            throw new Exception("input length error!");
        }
        // Cloning keeps the caller's iv unchanged while chain is updated block by block.
        byte[] chain = iv.clone();
        byte[] block = new byte[16];
        byte[] output = new byte[input.length];
        for (int i = 0; i < input.length; i += 16) {
            if (ctx.mode == SM4_ENCRYPT) {
                for (int j = 0; j < 16; j++) {
                    // Encryption XORs the plaintext with the previous ciphertext block (the iv for
                    // the first block) and then keeps the new ciphertext as the next chain.
                    block[j] = (byte) (input[i + j] ^ chain[j]);
                }
                oneRound(ctx.sk, block, 0, output, i);
                System.arraycopy(output, i, chain, 0, 16);
            } else {
                // Decryption decrypts first and then XORs with the chain, which is the reverse of
                // the encryption order.
                oneRound(ctx.sk, input, i, block, 0);
                for (int j = 0; j < 16; j++) {
                    output[i + j] = (byte) (block[j] ^ chain[j]);
                }
                // The chain takes the ciphertext block from input, not the decrypted output, so
                // the next block XORs against the right value.
                System.arraycopy(input, i, chain, 0, 16);
            }
        }
        if (ctx.isPadding && ctx.mode == SM4_DECRYPT) {
            output = padding(output, SM4_DECRYPT);
        }
        return output;
    }
}
