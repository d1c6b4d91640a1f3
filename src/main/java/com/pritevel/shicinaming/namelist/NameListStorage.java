/*
 * Saves the name list as JSON in namelist.json inside the cache directory from StorageDirs, and
 * reads it back. load and save build the same path, so load parses what save last wrote. Any
 * failure, from a missing context or directory to an I/O error, ends in null from load or no write
 * from save.
 */
package com.pritevel.shicinaming.namelist;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pritevel.shicinaming.model.Name;
import com.pritevel.shicinaming.util.JsonUtils;
import com.pritevel.shicinaming.util.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class NameListStorage {

    public static ArrayList<Name> load(Context context) {
        if (context == null) {
            return null;
        }
        File dir = StorageDirs.getCacheDirectory(context, null);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File file = new File(dir, "namelist.json");
        if (file == null) {
            return null;
        }
        String json = null;
        try {
            // A missing file makes FileInputStream throw, which lands in the catch and returns
            // null.
            FileInputStream is = new FileInputStream(file);
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
            json = new String(bytes, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (json == null || json.length() == 0) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the full ArrayList<Name> type at runtime, so the
        // JSON array is read as Name elements.
        return (ArrayList<Name>) JsonUtils.fromJson(json, new TypeToken<ArrayList<Name>>(){}.getType());
    }

    /**
     * A null list is ignored, but an empty list is written. Each save replaces the whole file;
     * write errors are printed and otherwise ignored, and the file is closed either way.
     */
    public static void save(Context context, ArrayList<Name> list) {
        if (context == null || list == null) {
            return;
        }
        // Serializing before touching the file means a list that JsonUtils cannot turn into JSON
        // leaves any existing file as it was.
        String json = JsonUtils.toJson(list);
        if (json == null) {
            return;
        }
        File dir = StorageDirs.getCacheDirectory(context, null);
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File file = new File(dir, "namelist.json");
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
