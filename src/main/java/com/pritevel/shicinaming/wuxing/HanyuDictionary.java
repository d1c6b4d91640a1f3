/*
 * Looks up per-character entries from the wuxing asset list, which is loaded once into a shared
 * static list. findEntry scans linearly and returns the first entry with a matching key. convert
 * maps a string to its entries' value characters, and lookupText returns an entry's text with any
 * leading bracketed part cut off.
 */
package com.pritevel.shicinaming.wuxing;

import android.content.Context;
import android.text.TextUtils;

import com.pritevel.shicinaming.util.ChineseCharChecker;
import com.pritevel.shicinaming.util.StringUtils;

import java.util.ArrayList;

public class HanyuDictionary {
    public static ArrayList<HanziEntry> entries = null;

    public static void init(Context context) {
        // Loads only while the list is null or empty, so repeated init calls reuse the entries
        // already loaded.
        if (entries == null || entries.size() == 0) {
            entries = WuxingLoader.load(context);
        }
    }

    public static String lookupText(char key) {
        String text = null;
        if (!ChineseCharChecker.isChinese(key)) {
            return text;
        }
        HanziEntry entry = findEntry(key);
        if (entry != null) {
            text = entry.getText();
        }
        if (text == null) {
            return text;
        }
        if (text.startsWith("[")) {
            int pos = text.indexOf("]");
            // For text starting with '[', StringUtils skips past the ']' and the whitespace after
            // it; text with no ']' is returned whole.
            if (pos > 0) {
                pos = StringUtils.indexOfWhitespace(text, pos);
                pos = StringUtils.indexOfNonBlank(text, pos);
                text = text.substring(pos);
            }
        }
        return text;
    }

    public static String convert(String content) {
        String wuxing = null;
        if (entries == null || entries.size() == 0 || TextUtils.isEmpty(content)) {
            return wuxing;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < content.length(); ++i) {
            char key = content.charAt(i);
            HanziEntry entry = findEntry(key);
            // Characters without an entry add nothing, so three characters with only two found
            // give two value characters.
            if (entry != null) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    public static HanziEntry findEntry(char key) {
        HanziEntry entry = null;
        if (entries == null || entries.size() == 0) {
            return entry;
        }
        for (HanziEntry e : entries) {
            if (e != null && e.getKey() == key) {
                return e;
            }
        }
        return entry;
    }

}
