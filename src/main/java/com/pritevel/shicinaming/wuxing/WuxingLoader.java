/*
 * Reads the wuxing.txt asset as UTF-8 and turns it into HanziEntry objects. loadFromAssets reads
 * the bytes, parse splits the text into records that each start with "ws", and parseEntry turns
 * one record into an entry. A read error is printed and yields null, as does empty content.
 */
package com.pritevel.shicinaming.wuxing;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class WuxingLoader {
    private static String fileName = "wuxing.txt";

    public static ArrayList<HanziEntry> load(Context context) {
        return loadFromAssets(context, fileName);
    }

    public static ArrayList<HanziEntry> loadFromAssets(Context context, String file) {
        ArrayList<HanziEntry> entries = null;
        if (context != null && !TextUtils.isEmpty(file)) {
            String content = null;
            InputStream in = null;
            try {
                AssetManager assets = context.getResources().getAssets();
                in = assets.open(file);
                if (in == null) {
                    return entries;
                }
                byte[] bytes = new byte[in.available()];
                new DataInputStream(in).readFully(bytes);
                in.close();
                content = new String(bytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If reading failed, content is still null and parse returns null.
            entries = parse(content);
        }
        return entries;
    }

    public static ArrayList<HanziEntry> parse(String content) {
        ArrayList<HanziEntry> entries = null;
        if (TextUtils.isEmpty(content)) {
            return entries;
        }
        entries = new ArrayList<HanziEntry>();

        // Each record runs from one "ws" to the next, or to the end for the last one; text before
        // the first "ws" is skipped, and content with no "ws" gives an empty list.
        int pos = content.indexOf("ws", 0);
        while (pos >= 0) {
            int next = content.indexOf("ws", pos + 2);
            String str = null;
            if (next > 0) {
                str = content.substring(pos, next);
            } else {
                str = content.substring(pos);
            }
            HanziEntry entry = parseEntry(str);
            if (entry != null) {
                entries.add(entry);
            } else {
                // Records too short to hold a key and a value are logged and skipped.
                Log.w("BaiduhanyuLoader", "get a null Name at pos " + pos);
            }
            pos = next;
        }
        return entries;
    }

    public static HanziEntry parseEntry(String str) {
        HanziEntry entry = null;
        if (str == null || str.length() < 4) {
            return entry;
        }
        //ws + 字 + 五行 + (解释)
        int pos1 = str.indexOf("ws", 0);
        if (pos1 < 0 || pos1 + 3 > str.length() - 1) {
            return entry;
        }
        // For "wsAB(some text)", pos1 is 0, key is 'A', value is 'B', and the text between the
        // first '(' and the last ')' is "some text".
        char key = str.charAt(pos1 + 2);
        char value = str.charAt(pos1 + 3);

        int pos2 = str.indexOf("(");
        // Using the last ')' keeps any parentheses inside the text; without both brackets the text
        // stays null.
        int pos3 = str.lastIndexOf(")");
        String text = null;
        if (pos2 > 0 && pos3 > 0) {
            text = str.substring(pos2+1, pos3);
        }
        entry = new HanziEntry(key, value, text);

        return entry;
    }
}
