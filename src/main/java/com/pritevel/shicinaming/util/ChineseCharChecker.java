package com.pritevel.shicinaming.util;

import java.nio.charset.StandardCharsets;

public class ChineseCharChecker {
    /**
     * True for CJK unified ideographs.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /**
     * The upper-case hex of the string's UTF-8 bytes, e.g. "中" gives "E4B8AD"; "" for null or
     * empty.
     */
    public static String convert(String s) {
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
