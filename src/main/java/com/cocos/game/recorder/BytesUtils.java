/*
 * Byte helpers for building binary data: joining two arrays and writing ints and shorts
 * least-significant byte first.
 */
package com.cocos.game.recorder;

public class BytesUtils {
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** 小端 4 字节 */
    public static byte[] toBytes(int v) {
        // For example 0x12345678 becomes the bytes 78 56 34 12.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** 小端 2 字节 */
    public static byte[] toBytes(short v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }
}
