/*
 * VIP purchase dialog that shows up to three pricing plans, lets the user pick one, and starts
 * payment for it. Plans come from ChargeInfoCache, falling back to its default list when the cache
 * is null or empty. loadPlans hides unused rows and preselects a plan; each selectPlan call resets
 * all rows, highlights the chosen one and records its days and price. pay sends those values with
 * the device ID to StatsReporter. onCreate has to find the views before loadPlans runs, because
 * loadPlans writes to them.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.SoftwarelicenseActivity;
import com.pritevel.shicinaming.network.vip.ChargeInfoCache;
import com.pritevel.shicinaming.pay.StatsReporter;
import com.pritevel.shicinaming.model.ChargeinfoResponse;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * VIP purchase window: plan selection and payment.
 */
public class VipRegisterDialog extends Dialog implements View.OnClickListener {
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView licenseText;

    private TextView duration1Text;
    private TextView amount1Text;
    private AppCompatCheckBox checkBox1;

    private TextView duration2Text;
    private TextView amount2Text;
    private AppCompatCheckBox checkBox2;

    private TextView duration3Text;
    private TextView amount3Text;
    private AppCompatCheckBox checkBox3;

    /**
     * Number of plans in the list last read; only the first three are ever shown.
     */
    private int planCount = 0;
    /**
     * Days and price of the selected plan; both stay zero until a plan is chosen, and pay refuses
     * to proceed while either is zero.
     */
    private int selectedDays = 0;
    private int selectedPrice = 0;

    /**
     * One-based position of the chosen plan (1 to 3); any other value checks no row.
     */
    private int selectedIndex = 0;

    private LinearLayout payLayout2;
    private LinearLayout payLayout3;

    public VipRegisterDialog(Context context) {
        super(context);
    }

    /**
     * Callers pass an index no larger than planCount, since the selected plan is read with
     * list.get(index - 1). needToUpdate rewrites the row labels as well; checkbox clicks pass
     * false because the labels are already filled in.
     */
    private void selectPlan(int index, boolean needToUpdate) {
        this.selectedIndex = index;

        List<ChargeinfoResponse> list = ChargeInfoCache.getChargeInfos();

        // The list is re-read on each call, so a cache update between calls changes the plans
        // shown.
        if (list == null || list.size() == 0) {
            list = ChargeInfoCache.createDefaultChargeInfo();
        }

        this.planCount = list.size();

        // 1st pay item
        if (this.planCount >= 1) {
            // Every shown row is first unchecked and set to the default colour, so exactly one row
            // ends up highlighted after the branch below.
            this.checkBox1.setChecked(false);
            this.duration1Text.setTextColor(this.getContext().getResources().getColor(R.color.default_prompt_text_color));
            this.amount1Text.setTextColor(this.getContext().getResources().getColor(R.color.default_prompt_text_color));

            if (needToUpdate) {
                // For a plan with D = 30 and M = 12 the row reads "30 天" and "12 元".
                this.duration1Text.setText(list.get(0).getD() + " 天");
                this.amount1Text.setText(list.get(0).getM() + " 元");
            }
        }

        // 2nd pay item
        if (this.planCount >= 2) {
            this.checkBox2.setChecked(false);
            this.duration2Text.setTextColor(this.getContext().getResources().getColor(R.color.default_prompt_text_color));
            this.amount2Text.setTextColor(this.getContext().getResources().getColor(R.color.default_prompt_text_color));

            if (needToUpdate) {
                this.duration2Text.setText(list.get(1).getD() + " 天");
                this.amount2Text.setText(list.get(1).getM() + " 元");
            }
        }

        // 3rd pay item
        if (this.planCount >= 3) {
            this.checkBox3.setChecked(false);
            this.duration3Text.setTextColor(this.getContext().getResources().getColor(R.color.default_prompt_text_color));
            this.amount3Text.setTextColor(this.getContext().getResources().getColor(R.color.default_prompt_text_color));

            if (needToUpdate) {
                this.duration3Text.setText(list.get(2).getD() + " 天");
                this.amount3Text.setText(list.get(2).getM() + " 元");
            }
        }

        // The chosen row is checked and highlighted, and its days and price are recorded for pay.
        if (this.selectedIndex == 1) {
            // Checking the box again undoes the toggle the click itself made, so tapping the
            // already selected plan cannot clear it.
            this.checkBox1.setChecked(true);
            this.duration1Text.setTextColor(this.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));
            this.amount1Text.setTextColor(this.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));

            this.selectedDays = list.get(0).getD();
            this.selectedPrice = list.get(0).getM();
        } else if (this.selectedIndex == 2) {
            this.checkBox2.setChecked(true);
            this.duration2Text.setTextColor(this.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));
            this.amount2Text.setTextColor(this.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));

            this.selectedDays = list.get(1).getD();
            this.selectedPrice = list.get(1).getM();
        } else if (this.selectedIndex == 3) {
            this.checkBox3.setChecked(true);
            this.duration3Text.setTextColor(this.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));
            this.amount3Text.setTextColor(this.getContext().getResources().getColor(R.color.le_color_wheel_picker_center));

            this.selectedDays = list.get(2).getD();
            this.selectedPrice = list.get(2).getM();
        }
    }

    private void findViews() {
        this.confirmButton = (TextView) this.findViewById(R.id.vip_confirm);
        this.cancelButton = (TextView) this.findViewById(R.id.vip_cancel);
        this.licenseText = (TextView) this.findViewById(R.id.tv_software_license);

        this.duration1Text = (TextView) this.findViewById(R.id.tv_vip_duration_1);
        this.amount1Text = (TextView) this.findViewById(R.id.tv_pay_amount_1);
        this.checkBox1 = (AppCompatCheckBox) this.findViewById(R.id.cb_pay_select_1);

        this.duration2Text = (TextView) this.findViewById(R.id.tv_vip_duration_2);
        this.amount2Text = (TextView) this.findViewById(R.id.tv_pay_amount_2);
        this.checkBox2 = (AppCompatCheckBox) this.findViewById(R.id.cb_pay_select_2);

        this.duration3Text = (TextView) this.findViewById(R.id.tv_vip_duration_3);
        this.amount3Text = (TextView) this.findViewById(R.id.tv_pay_amount_3);
        this.checkBox3 = (AppCompatCheckBox) this.findViewById(R.id.cb_pay_select_3);

        this.payLayout2 = (LinearLayout) this.findViewById(R.id.ll_vip_pay_2);
        this.payLayout3 = (LinearLayout) this.findViewById(R.id.ll_vip_pay_3);
    }

    private void initData() {
        this.loadPlans();
    }

    private void bindListeners() {
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.licenseText.setOnClickListener(this);

        this.checkBox1.setOnClickListener(this);
        this.checkBox2.setOnClickListener(this);
        this.checkBox3.setOnClickListener(this);
    }

    /**
     * Places an order for the selected plan, but only when a device ID exists and a plan with
     * non-zero days and price is selected.
     */
    private void pay() {
        String deviceId = AppPrefs.getDeviceId(this.getContext());

        // Without a device ID no order is placed; DialogHelper handles that case instead.
        if (TextUtils.isEmpty(deviceId)) {
            DialogHelper.showDeviceIdError(this.getContext());
            return;
        }

        // Zero days or price means no plan was selected, and the method returns without any
        // message.
        if (this.selectedDays == 0 || this.selectedPrice == 0) {
            return;
        }

        // The price is sent before the days, in the units given by the plan's M and D values.
        StatsReporter.requestPrepayId(deviceId, this.selectedPrice, this.selectedDays);

        MobclickAgent.onEvent(this.getContext(), "click_vip_buy_btn");
    }

    private void cancelPay() {

    }

    /**
     * Public, so callers can reload the plans after the cache changes.
     */
    public void loadPlans() {
        List<ChargeinfoResponse> list = ChargeInfoCache.getChargeInfos();

        if (list == null || list.size() == 0) {
            list = ChargeInfoCache.createDefaultChargeInfo();
        }

        this.planCount = list.size();

        // With one or two plans the first plan is preselected; with three or more the second is
        // preselected and plans past the third are ignored.
        if (this.planCount == 1) {
            this.payLayout2.setVisibility(View.GONE);
            this.payLayout3.setVisibility(View.GONE);

            this.selectPlan(1, true);
        } else if (this.planCount == 2) {
            this.payLayout2.setVisibility(View.VISIBLE);
            this.payLayout3.setVisibility(View.GONE);

            this.selectPlan(1, true);
        } else if (this.planCount >= 3) {
            this.payLayout2.setVisibility(View.VISIBLE);
            this.payLayout3.setVisibility(View.VISIBLE);

            this.selectPlan(2, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_confirm:
                this.dismiss();
                // The dialog closes before payment starts, so any payment screen that follows does
                // not appear beneath it.
                this.pay();
                break;
            case R.id.vip_cancel:
                this.dismiss();
                this.cancelPay();
                break;
            case R.id.tv_software_license:
                // Opens the software licence screen and leaves the dialog open.
                Intent intent = new Intent(this.getContext(), SoftwarelicenseActivity.class);
                this.getContext().startActivity(intent);
                break;
            // The checkboxes act as radio buttons: each click selects its row through selectPlan
            // and leaves the labels unchanged.
            case R.id.cb_pay_select_1:
                this.selectPlan(1, false);
                break;
            case R.id.cb_pay_select_2:
                this.selectPlan(2, false);
                break;
            case R.id.cb_pay_select_3:
                this.selectPlan(3, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_vip_register);
        // initData fills the rows before bindListeners, so no click can reach selectPlan before
        // the plans are loaded.
        this.findViews();
        this.initData();
        this.bindListeners();
    }

}
