package com.pritevel.shicinaming.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.pritevel.shicinaming.R;

public class DialogHelper {
    /**
     * Tells the user that the device id can't be read and that the phone permission is needed.
     */
    public static void showDeviceIdError(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.device_id_error)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
