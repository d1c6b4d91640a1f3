/*
 * Immutable record of one dictionary line: a character, its single-character value and an optional
 * explanation text, built by WuxingLoader.parseEntry.
 */
package com.pritevel.shicinaming.wuxing;

public class HanziEntry {
    //字
    private char key;
    //五行
    private char value;
    //解释
    private String text;

    public HanziEntry(char key, char value, String text) {
        this.key = key;
        this.value = value;
        this.text = text;
    }

    public char getKey() {
        return key;
    }

    public char getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
