package com.qq.taf.jce;

/**
 * Stand-in for the maker's JCE library, written from this tree's callers: upper-case hex text,
 * two digits a byte.
 */
public final class HexUtil {
    private HexUtil() {
    }

    public static String byte2HexStr(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static String bytes2HexStr(byte[] bytes) {
        StringBuilder text = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            text.append(byte2HexStr(b));
        }
        return text.toString();
    }

    public static byte[] hexStr2Bytes(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
