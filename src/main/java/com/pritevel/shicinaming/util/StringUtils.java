/*
 * Helpers for scanning text for whitespace and testing strings for emptiness.
 */
package com.pritevel.shicinaming.util;

public class StringUtils {
    /**
     * Scanning starts at start + 1, so the character at start is skipped; whitespace means space,
     * newline, tab, carriage return or the ideographic space. Example: ("a b", 0) returns 1; -1
     * means none found or null input.
     */
    public static final int indexOfWhitespace(String str, int start) {
        if (str == null || str.length() < start) {
            return -1;
        }
        for (int i = start + 1; i < str.length(); ++i) {
            Character ch = str.charAt(i);
            if (ch.equals(' ') || ch.equals('\n') || ch.equals('\t') || ch.equals('\r') || ch.equals('　')) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan and character set, returning the first index after start that is not whitespace.
     */
    public static final int indexOfNonBlank(String str, int start) {
        if (str == null || str.length() < start) {
            return -1;
        }
        for (int i = start + 1; i < str.length(); ++i) {
            Character ch = str.charAt(i);
            if (!ch.equals(' ') && !ch.equals('\n') && !ch.equals('\t') && !ch.equals('\r') && !ch.equals('　')) {
                return i;
            }
        }
        return -1;
    }

    // A string containing the text "null" also counts as empty.
    public static boolean isEmptyOrNull(String str) {
        return (str == null || str.length() == 0 || str.contains("null"));
    }
}
