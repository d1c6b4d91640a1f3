package com.pritevel.shicinaming.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.ui.widget.LeFlowLayout;

/**
 * Lets the user pick one character for the given name from those suited to a gender. Confirming
 * passes the chosen character to the listener.
 */
public class SelectNameContainingDialog extends Dialog implements View.OnClickListener {
    private LeFlowLayout flowLayout;
    private StringCallback listener;
    private TextView selectedView;
    private String gender;
    private int margin;

    public SelectNameContainingDialog(Context context) {
        super(context);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setOnNameSelectedListener(StringCallback listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the options with the characters for the gender; the first one is selected.
     */
    public void refreshChars(String gender) {
        this.gender = gender;
        if (this.flowLayout == null) {
            return;
        }
        this.flowLayout.removeAllViews();
        this.selectedView = null;
        String[] chars = getContext().getResources().getStringArray(
                "男".equals(gender) ? R.array.name_chars_male : R.array.name_chars_female);
        for (String chr : chars) {
            TextView textView = new TextView(this.getContext());
            LeFlowLayout.LayoutParams lp
                    = new LeFlowLayout.LayoutParams(LeFlowLayout.LayoutParams.WRAP_CONTENT, LeFlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(lp);
            textView.setTextAppearance(this.getContext(), R.style.SelectDialogTextStyle);
            textView.setGravity(Gravity.CENTER);
            textView.setText(chr);
            textView.setBackgroundResource(R.drawable.rectangle_textview_background_selector_for_select_provenance_dialog);
            textView.setOnClickListener(this);
            this.flowLayout.addView(textView);
        }
        if (this.flowLayout.getChildCount() > 0) {
            this.selectedView = (TextView) this.flowLayout.getChildAt(0);
            this.selectedView.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                if (this.listener != null && this.selectedView != null) {
                    this.listener.accept(this.selectedView.getText().toString());
                }
                this.dismiss();
                break;
            case R.id.tv_not_select:
                this.dismiss();
                break;
            default:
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_select_name_containing);
        this.flowLayout = (LeFlowLayout) this.findViewById(R.id.flowLayout);
        this.margin = (int) this.getContext().getResources().getDimension(R.dimen.dialog_select_name_containing_textview_margin);
        this.refreshChars(this.gender);
        this.findViewById(R.id.tv_select).setOnClickListener(this);
        this.findViewById(R.id.tv_not_select).setOnClickListener(this);
    }
}
