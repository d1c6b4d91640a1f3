/*
 * Dialog that shows the current VIP membership period as "start - end", read from VipState when it
 * is created and again whenever refresh is called.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.network.vip.VipState;

/**
 * VIP membership information window, Duration, etc.
 */
public class VipInfoDialog extends Dialog {
    private TextView vipDurationText;

    public VipInfoDialog(Context context) {
        super(context);
    }

    private void findViews() {
        this.vipDurationText = (TextView) this.findViewById(R.id.tv_vip_duration_for_info);
    }

    private void loadData() {
        this.refresh();
    }

    private void bindListeners() {

    }

    /**
     * Safe to call before onCreate or when there is no VIP info; either case returns without
     * changing the text.
     */
    public void refresh() {
        if (this.vipDurationText == null) {
            return;
        }

        if (VipState.getVipInfo() == null) {
            return;
        }

        String start = VipState.getVipInfo().getStart();
        String end = VipState.getVipInfo().getEnd();

        // Start and end are joined as they come from VipState, with no formatting.
        this.vipDurationText.setText(start + " - " + end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_vip_info);
        this.findViews();
        this.loadData();
        this.bindListeners();
    }
}
