/*
 * Fills the shared option dialog with characters from a resource array chosen by gender. The male
 * constant picks one array, and anything else, null included, picks the female one. The gender may
 * be set before the dialog is created, and onCreate builds the options from it; refreshChars
 * rebuilds them later. Taps and the select/not-select buttons are handled by SelectOptionDialog's
 * onClick.
 */
package com.pritevel.shicinaming.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.model.DetailRequest;
import com.pritevel.shicinaming.ui.widget.LeFlowLayout;

/**
 * Lets the user pick one character for the given name from those suited to a gender. Confirming
 * passes the chosen character to the listener.
 */
public class SelectNameContainingDialog extends SelectOptionDialog {
    private String gender;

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
        // Before onCreate there is no layout yet. The gender is kept so that onCreate builds the
        // options from it.
        if (this.flowLayout == null) {
            return;
        }
        this.flowLayout.removeAllViews();
        // Cleared together with the views, so the select button never reports a character from the
        // old set. If the new array is empty, nothing is reported.
        this.selectedView = null;
        String[] chars = getContext().getResources().getStringArray(
                DetailRequest.GENDER_MALE.equals(gender) ? R.array.name_chars_male : R.array.name_chars_female);
        for (String chr : chars) {
            this.addOption(chr);
        }
        if (this.flowLayout.getChildCount() > 0) {
            this.selectedView = (TextView) this.flowLayout.getChildAt(0);
            this.selectedView.setSelected(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_select_name_containing);
        this.flowLayout = (LeFlowLayout) this.findViewById(R.id.flowLayout);
        // The margin must be read before refreshChars, because addOption applies it to every new
        // option.
        this.margin = (int) this.getContext().getResources().getDimension(R.dimen.dialog_select_name_containing_textview_margin);
        this.refreshChars(this.gender);
        this.findViewById(R.id.tv_select).setOnClickListener(this);
        this.findViewById(R.id.tv_not_select).setOnClickListener(this);
    }
}
