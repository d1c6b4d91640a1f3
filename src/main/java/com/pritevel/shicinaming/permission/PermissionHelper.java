/*
 * Checks and requests runtime permissions for one activity, by default the phone-state and
 * external-storage pair. Each method that is given a null array falls back to that pair. Requests
 * cover only permissions that are not yet granted and use a fixed request code, so the activity's
 * result callback has to match that code.
 */
package com.pritevel.shicinaming.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Activity activity;
    /**
     * Sent with each request and handed back to the activity's onRequestPermissionsResult.
     */
    private int requestCode = 8888;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    private void requestPermissions(String[] permissions) {
        if (permissions == null) {
            permissions = REQUIRED_PERMISSIONS;
        }
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                permissionsToRequest.add(permission);
            }
        }
        // Skips the system call when everything is already granted.
        if (permissionsToRequest.size() != 0) {
            String[] array = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            ActivityCompat.requestPermissions(this.activity, array, requestCode);
        }
    }

    public boolean hasRequiredPermissions() {
        return hasPermissions(null);
    }

    public boolean hasPermission(String permission) {
        // Null gives false here, while hasPermissions skips null entries and so counts them as
        // granted.
        return (permission != null && ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Go through each permission and ask if we have it.
     */
    public boolean hasPermissions(String[] permissions) {
        if (permissions == null) {
            permissions = REQUIRED_PERMISSIONS;
        }

        for (String permission : permissions) {
            // Returns at the first missing permission; an empty array gives true.
            if (permission != null && ContextCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<String> getDeniedPermissions() {
        return getDeniedPermissions(null);
    }

    /**
     * Go through each permission and add the denied ones for which no rationale
     * should be shown to a list.
     */
    public ArrayList<String> getDeniedPermissions(String[] permissions) {
        if (permissions == null) {
            permissions = REQUIRED_PERMISSIONS;
        }

        ArrayList<String > denied = new ArrayList<>();
        int permissionState;
        for (String permission : permissions) {
            if (permission != null) {
                permissionState = ContextCompat.checkSelfPermission(this.activity, permission);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    // This is false both before the first request and after the user has chosen
                    // not to be asked again, so both cases land in the list, while a permission
                    // that was denied once and still shows a rationale is left out.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission)) {
                        denied.add(permission);
                    }
                }
            }
        }
        return denied;
    }


    /**
     * Request all required permissions.
     */
    public void requestMissingPermissions() {
        requestPermissions(null);
    }
}
