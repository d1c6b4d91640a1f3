/*
 * Sets up process-wide state when the app starts: it stores itself in a static field, reads the
 * channel string from the manifest's meta-data, and loads the dictionary. It also lazily builds
 * one shared Volley request queue from that stored instance. That queue needs `instance`, so
 * `getClient` must not run before `onCreate`.
 */
package com.pritevel.shicinaming;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pritevel.shicinaming.wuxing.HanyuDictionary;

public class Application extends android.app.Application {

    private static final String TAG = Application.class.getSimpleName();
    private static Application instance = null;
    private static RequestQueue client = null;
    public static String channel = null;

    /**
     * Synchronized so concurrent first calls create only one queue; before `onCreate` has set
     * `instance` this throws a NullPointerException.
     */
    synchronized public static RequestQueue getClient() {
        if (client == null) {
            client = Volley.newRequestQueue(instance.getApplicationContext());
            client.start();
        }
        return client;
    }

    private void readChannel() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // When the manifest has no meta-data, `metaData` is null and the exception is
                // caught below, leaving `channel` null.
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch(Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Application.onCreate was called");
        // Must come before anything calls `getClient`.
        instance = this;
        // get channel id
        readChannel();
        // load dictionary
        HanyuDictionary.init(this);
   }
}
