/*
 * Caches the device id and a rating-prompt counter in static fields backed by a private
 * SharedPreferences file. loadPrefs fills the cache, and until it runs the getters see null and 0.
 * A device id is written only while the cached one is empty, so the first saved id stays. The
 * counter rises by one per call up to 2, and canShowRatePrompt turns false once it reaches 2.
 */
package com.pritevel.shicinaming.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pritevel.shicinaming.util.DeviceUtils;
import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;

public class AppPrefs {

    private static WXPayEntryActivity payEntryActivity = null;
    private static String deviceId = null;
    private static int ratePromptCount = 0;


    public static void loadPrefs(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("preferences_store", Context.MODE_PRIVATE);
            if (settings != null) {
                deviceId = settings.getString("deviceid", "");
                ratePromptCount = settings.getInt("wuxinghaopingcount", 0);
            }
        }
    }

    public static void saveDeviceId(Context context, String id) {
        // Ignored when an id is already cached, even if a different id is passed.
        if (context != null && TextUtils.isEmpty(deviceId)) {
            deviceId = id;
            SharedPreferences settings = context.getSharedPreferences("preferences_store", Context.MODE_PRIVATE);
            if (settings != null) {
                // apply writes in the background, and the static field is already updated by then.
                settings.edit().putString("deviceid", deviceId).apply();
            }
        }
    }

    public static void setPayEntryActivity(WXPayEntryActivity activity) {
        payEntryActivity = activity;
    }

    public static boolean canShowRatePrompt() {
        // True only for counts 0 and 1.
        return ratePromptCount < 2;
    }

    public static int getRatePromptCount(){
        return ratePromptCount;
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        } else {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                // An empty result is returned but not stored, so the lookup runs again on the next
                // call.
                String id = DeviceUtils.getDeviceId(context);
                if (!TextUtils.isEmpty(id)) {
                    saveDeviceId(context, id);
                }
                return id;
            }
        }
    }

    public static void incrementRatePrompt(Context context){
        // Stops at 2, so the stored count never goes above 2.
        if (context != null && ratePromptCount < 2) {
            ratePromptCount++;
            SharedPreferences settings = context.getSharedPreferences("preferences_store", Context.MODE_PRIVATE);
            if (settings != null) {
                settings.edit().putInt("wuxinghaopingcount", ratePromptCount).apply();
            }
        }
    }

}
