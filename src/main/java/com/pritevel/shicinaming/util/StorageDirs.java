/*
 * Resolves a directory for app files, preferring external storage and falling back to internal
 * storage. getCacheDirectory tries getExternalDirectory first, uses getInternalDirectory only when
 * that returns null, then creates the directory if it is still missing. Each lookup treats a
 * dirName rejected by StringUtils.isEmptyOrNull as a request for the cache directory, otherwise
 * for a named subdirectory.
 */
package com.pritevel.shicinaming.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageDirs {
    /**
     * Returns null only when external storage is not mounted. When the platform gives no
     * directory, a path under Android/data/<package>/cache/ is built by hand; a failed mkdirs is
     * logged but the File is still returned.
     */
    public static File getExternalDirectory(Context context, String dirName) {
        File root = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (StringUtils.isEmptyOrNull(dirName)) {
                root = context.getExternalCacheDir();
            } else {
                root = context.getExternalFilesDir(dirName);
            }

            if (root == null) {
                root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + dirName);
            }

            if (root == null) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else if (!root.exists() && !root.mkdirs()) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
            }
        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }

        return root;
    }

    /**
     * An empty dirName maps to the internal cache dir, otherwise to a subdirectory of the files
     * dir, e.g. "x" gives filesDir/x; a failed mkdirs is only logged.
     */
    public static File getInternalDirectory(Context context, String dirName) {
        File root = null;

        if (StringUtils.isEmptyOrNull(dirName)) {
            root = context.getCacheDir();
        } else {
            root = new File(context.getFilesDir(), dirName);
        }

        if (!root.exists() && !root.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }

        return root;
    }

    public static File getCacheDirectory(Context context, String dirName) {
        File root = null;
        root = getExternalDirectory(context, dirName);

        if (root == null) {
            root = getInternalDirectory(context, dirName);
        }

        if (root == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }

        return root;
    }

}
