/*
 * Dialog that asks the user to rate the app and, on tapping the button, closes itself and opens
 * this app's page in the device's app market. AppPrefs both decides whether the rate button is
 * shown and counts the prompts that opened the market, and each tap is reported as an analytics
 * event.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * VIP member rating window
 */
public class VipPromptDialog extends Dialog implements View.OnClickListener {
    Button rateButton;

    public VipPromptDialog(Context context) {
        super(context);
    }

    private void findViews() {
        this.rateButton = (Button) this.findViewById(R.id.btn_wuxing_haoping);
    }

    private void initData() {
        this.updateRateButtonVisibility();
    }

    private void bindListeners() {
        this.rateButton.setOnClickListener(this);
    }

    /**
     * Opens this app's page in the installed app market.
     */
    private void goToMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The dialog's context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // With no app able to open the link, a toast is shown and the method returns early, so
            // the rate-prompt count is not incremented.
            Toast.makeText(getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }

        AppPrefs.incrementRatePrompt(getContext());
    }

    /**
     * This only hides the button; nothing here shows it again once it is hidden.
     */
    public void updateRateButtonVisibility() {
        if (!AppPrefs.canShowRatePrompt()) {
            this.rateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wuxing_haoping:
                // The dialog closes before leaving for the market, and the analytics event is sent
                // even when no market could be opened.
                this.dismiss();
                this.goToMarket();
                MobclickAgent.onEvent(this.getContext(), "click_store_comment_btn");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_vip_prompt);
        this.findViews();
        this.initData();
        this.bindListeners();
    }
}
