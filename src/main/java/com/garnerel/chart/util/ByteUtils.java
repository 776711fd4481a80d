/*
 * Converts between Java primitives and their raw bytes with ByteBuffer, in whatever byte order the
 * caller passes, and between byte arrays and hex text. Readers wrap the caller's array at an
 * offset and read one value. Writers allocate a fresh buffer and return its backing array, so the
 * output length equals the primitive's size, except for the three-argument intToBytes.
 */
package com.garnerel.chart.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * 字节数组转int
     *
     * @param b
     * @param off
     * @return
     */
    public static int bytesToInt(byte[] b, int off, ByteOrder byteOrder) {
        // wrap sets the position to off, so getInt reads b[off] to b[off+3]; fewer than four bytes
        // left from off throws IndexOutOfBoundsException.
        ByteBuffer byteBuffer = ByteBuffer.wrap(b, off, 4);
        byteBuffer.order(byteOrder);
        return byteBuffer.getInt();
    }

    public static long bytesToLong(byte[] b, int off, ByteOrder byteOrder) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(b, off, 8);
        byteBuffer.order(byteOrder);
        return byteBuffer.getLong();
    }

    public static byte[] doubleToBytes(double data, ByteOrder byteOrder) {
        return ByteBuffer.allocate(8).order(byteOrder).putDouble(data).array();
    }

    public static byte[] longToBytes(long data, ByteOrder byteOrder) {

        return ByteBuffer.allocate(8).order(byteOrder).putLong(data).array();
    }

    public static byte[] intToBytes(int data, ByteOrder byteOrder) {
        return ByteBuffer.allocate(4).order(byteOrder).putInt(data).array();
    }

    public static byte[] intToBytes(int data, ByteOrder byteOrder, boolean isLong) {

        // Allocates eight bytes but writes only four, so the int fills the first four and the last
        // four stay zero whatever isLong holds.
        return ByteBuffer.allocate(8).order(byteOrder).putInt(data).array();
    }

    public static double bytesToDouble(byte[] b, int off, ByteOrder byteOrder) {

        ByteBuffer byteBuffer = ByteBuffer.wrap(b, off, 8);
        byteBuffer.order(byteOrder);
        return byteBuffer.getDouble();
    }

    /**
     * 字节数组转short
     *
     * @param b
     * @param off
     * @return
     */
    public static short bytesToShort(byte[] b, int off, ByteOrder byteOrder) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(b, off, 2);
        byteBuffer.order(byteOrder);
        return byteBuffer.getShort();
    }

    public static byte[] shortToBytes(short data, ByteOrder byteOrder) {
        return ByteBuffer.allocate(2).order(byteOrder).putShort(data).array();
    }


    /**
     * 将字符串转换为字节流
     *
     * @param s 需转换的字符串
     * @return 字节流
     */
    public static byte[] stringToHex(String s) {
        // Each output byte needs two characters, so an odd length gives null; a character getInt
        // cannot map gives null through its 999 marker.
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[s.length() / 2];
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i = i + 2) {
            int h = getInt(cs[i]);
            int l = getInt(cs[i + 1]);
            if (l == 999 || h == 999) {
                return null;
            } else {
                // The first character is the high digit, so "1F" gives 1*16+15 = 31.
                out[i / 2] = (byte) (h * 16 + l);
            }
        }
        System.gc();
        return out;
    }

    public static String TSbyteToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        int bit;
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps a negative byte into 0..255, so -1 becomes "ff"; values below 16 get a
            // leading zero, so 5 becomes "05".
            bit = bytes[i] & 0x0ff;
            if (Integer.toHexString(bit).length() < 2) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bit));
        }
        return sb.toString();
    }

    private static int getInt(char p_c) {
        // Letters map case-insensitively from 10 upward across the whole alphabet, and 999 marks
        // any other character for stringToHex to reject.
        if (p_c >= '0' && p_c <= '9') {
            return p_c - '0';
        }
        if (p_c >= 'A' && p_c <= 'Z') {
            return p_c - 'A' + 10;
        }
        if (p_c >= 'a' && p_c <= 'z') {
            return p_c - 'a' + 10;
        }
        return 999;
    }
}
