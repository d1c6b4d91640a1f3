/*
 * Dialog that shows a permissions message and lets the user either open this app's system settings
 * page or cancel. setPermissions stores the message and writes it to the view only if the views
 * exist. onCreate looks up the views and then applies any stored message, so the message can be
 * set before or after creation. Confirm dismisses, opens the application details settings and logs
 * an analytics event; cancel only dismisses.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.umeng.analytics.MobclickAgent;

public class PermissionsDialog extends Dialog implements View.OnClickListener {

    TextView confirmButton;
    TextView cancelButton;
    TextView permissionsList;

    /**
     * Latest message from setPermissions; while it is null, the layout's own text is kept.
     */
    String permissionText;

    public PermissionsDialog(Context context) {
        super(context);
    }

    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.permissions_confirm);
        cancelButton = (TextView) findViewById(R.id.permissions_cancel);
        permissionsList = (TextView) findViewById(R.id.permissions_list);
    }

    private void showPermissions() {

        if (null != permissionText) {
            permissionsList.setText(permissionText);
        }
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setPermissions(String message) {
        permissionText = message;
        // The view is null until onCreate runs initViews, so before that the message is only
        // stored for showPermissions to apply.
        if(null != permissionsList) {
            permissionsList.setText(permissionText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permissions_confirm:
                // 跳转到应用设置界面
                dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package-scheme URI holding this app's package name selects this app's own
                // details page.
                intent.setData(Uri.fromParts("package", v.getContext().getPackageName(), null));
                v.getContext().startActivity(intent);
                MobclickAgent.onEvent(getContext(), "click_open_permissions_btn");
                break;
            case R.id.permissions_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions);

        initViews();
        showPermissions();
        setListeners();
    }
}
