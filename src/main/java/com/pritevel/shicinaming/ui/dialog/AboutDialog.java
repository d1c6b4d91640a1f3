/*
 * Dialog showing the app name with its version and a link that opens the license activity.
 * onCreate inflates the layout, looks up the views, fills the version text and attaches the click
 * listener. The last two steps use the fields set by the lookup, so this order must hold. The
 * version comes from the package manager's entry for this app's own package.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.SoftwarelicenseActivity;

public class AboutDialog extends Dialog implements View.OnClickListener {

    private TextView appVersionText;//标题
    private TextView licenseText;//协议


    public AboutDialog(Context context) {
        super(context);
    }

    /**
     * Static, so it can be called without a dialog instance; it reads versionName from the
     * PackageInfo returned by getPackageInfo.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private void initViews() {
        appVersionText = (TextView) findViewById(R.id.app_name_version);
        licenseText = (TextView) findViewById(R.id.tv_software_license);
    }

    /**
     * Any exception during the lookup is printed and null is returned.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    private void showAppVersion() {
        String appName = getContext().getString(R.string.app_name);
        String appVersion = getVersionName(getContext());
        // With an app name "Foo" and a version "1.2", the text becomes "Foo 1.2".
        appVersionText.setText(appName + " " + appVersion);
    }

    private void setListeners() {
        licenseText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_software_license:
                dismiss();
                Intent intent = new Intent(getContext(), SoftwarelicenseActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_about_us);

        initViews();
        showAppVersion();
        setListeners();
    }
}
