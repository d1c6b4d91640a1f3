/*
 * Reads the telephony device id only when READ_PHONE_STATE is granted, returning null when the
 * permission is missing or no TelephonyManager is available.
 */
package com.pritevel.shicinaming.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        String deviceId=null;

        if (hasPermission(context,Manifest.permission.READ_PHONE_STATE)){
            TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager!=null){
                deviceId =telephonyManager.getDeviceId();
            }
        }

        return deviceId;
    }

    /**
     * From API 23 (M) the check calls Context.checkSelfPermission through reflection, and any
     * exception there yields false; older versions ask PackageManager.checkPermission for this
     * package. Either way the result is true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context,String permission){
        boolean hasPermission=false;

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            try {
                Class contextClass=Class.forName("android.content.Context");
                Method checkSelfPermissionMethod=contextClass.getMethod("checkSelfPermission",String.class);
                hasPermission=(Integer)checkSelfPermissionMethod.invoke(context,permission)== PackageManager.PERMISSION_GRANTED;
            }catch (Exception exception){
                return hasPermission;
            }
        }else {
            hasPermission=context.getPackageManager().checkPermission(permission,context.getPackageName())==PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    }
}
