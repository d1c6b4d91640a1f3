/*
 * Shows text options in a flow layout, with at most one selected at a time. Subclasses set
 * flowLayout, margin and listener, then add options through addOption. Clicks on options and on
 * the two buttons all go to onClick, which tells them apart by view id.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.ui.widget.LeFlowLayout;

/**
 * A dialog of tappable options in a flow layout, one of them selected, with a select and a
 * not-select button. Confirming passes the selected option's text to the listener.
 */
public abstract class SelectOptionDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before addOption is called, or addOption throws a NullPointerException.
     */
    protected LeFlowLayout flowLayout;

    protected StringCallback listener;

    protected TextView selectedView;
    /**
     * Margin in pixels, applied to all four sides of every option.
     */
    protected int margin;

    public SelectOptionDialog(Context context) {
        super(context);
    }

    protected void addOption(String text) {
        TextView textView = new TextView(this.getContext());

        LeFlowLayout.LayoutParams lp
                = new LeFlowLayout.LayoutParams(LeFlowLayout.LayoutParams.WRAP_CONTENT, LeFlowLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(lp);

        textView.setTextAppearance(this.getContext(), R.style.SelectDialogTextStyle);

        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.rectangle_textview_background_selector_for_select_provenance_dialog);

        textView.setOnClickListener(this);
        textView.setClickable(true);
        this.flowLayout.addView(textView);
    }

    @Override
    public void onClick(View v) {
        // Options are given no id, so a tap on an option falls to the default branch.
        switch (v.getId()) {
            case R.id.tv_select:
                // With no listener or no option chosen, confirming only closes the dialog.
                if (this.listener != null && this.selectedView != null) {
                    this.listener.accept(this.selectedView.getText().toString());
                }

                this.dismiss();
                break;
            case R.id.tv_not_select:
                this.dismiss();
                break;
            default:
                // Tapping the option that is already selected changes nothing, so a selection can
                // be moved but never cleared.
                if (v != this.selectedView) {
                    if (this.selectedView != null) {
                        this.selectedView.setSelected(false);
                    }

                    this.selectedView = (TextView) v;
                    this.selectedView.setSelected(true);
                }
                break;
        }
    }
}
