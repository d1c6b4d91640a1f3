/*
 * Collects naming options (surname, gender, single or double given name, a wanted character or a
 * provenance, and a birth time) and, once they pass validation, starts QueryActivity with them in
 * a Bundle. Each pair of option views acts as a radio group through their selected flags, which
 * onClick keeps exclusive and buildArguments reads back as text values. The date, character and
 * provenance dialogs are created on first use and reused, and their callbacks write into this
 * fragment's fields. Picking a character or a provenance through its dialog clears the other's
 * field.
 */
package com.pritevel.shicinaming.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.BaseActivity;
import com.pritevel.shicinaming.activity.QueryActivity;
import com.pritevel.shicinaming.ui.dialog.SelectNameContainingDialog;
import com.pritevel.shicinaming.ui.dialog.SelectProvenanceDialog;
import com.pritevel.shicinaming.ui.dialog.StringCallback;
import com.pritevel.shicinaming.ui.widget.picker.DatePickerDialog;
import com.pritevel.shicinaming.util.ChineseCharChecker;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NamingFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by the date picker callback. The current time shown by default is never copied
     * here, so birth_time is left out of the arguments until the user picks a time.
     */
    String birthTime;
    String title;

    private TextView maleView;
    private TextView femaleView;
    private TextView mingShuangView;
    private TextView mingDanView;
    private TextView birthView;
    private EditText xingEdit;
    private EditText mingEdit;
    private EditText provenanceEdit;
    private Button btnNamingContaining;
    private Button btnProvenance;
    private Button btnFromShici;

    /**
     * Created on the first tap of the birth view and reused afterwards; the two dialogs below
     * follow the same create-once pattern.
     */
    private DatePickerDialog datePicker = null;
    SelectNameContainingDialog hanziDialog;
    SelectProvenanceDialog provenanceDialog;

    /**
     * Female and double given name start selected. The birth view shows the current time in the
     * same yyyy-MM-dd HH:mm pattern that showDatePicker parses back.
     */
    private void initDefaults() {
        femaleView.setSelected(true);

        mingShuangView.setSelected(true);

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        birthView.setText(fmt.format(d));
    }

    private void initListeners() {
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        mingShuangView.setOnClickListener(this);
        mingDanView.setOnClickListener(this);
        btnNamingContaining.setOnClickListener(this);
        btnProvenance.setOnClickListener(this);
        btnFromShici.setOnClickListener(this);
    }

    /**
     * Returns false after a centered toast for the first rule broken, checked in this order. The
     * surname must be non-empty and wholly Chinese. Only the first character of the given-name
     * field is checked. A non-empty provenance needs at least two characters, all Chinese, so a
     * one-character provenance is rejected as too short. If all pass, the result is the host
     * activity's ensurePermissions, so the host must be a BaseActivity.
     */
    private boolean validateInput() {
        String xing = xingEdit.getText().toString();
        if (xing == null || xing.length() == 0) {
            Toast toast = Toast.makeText(getActivity(), R.string.error_no_xing, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        } else {
            for (int index = 0; index < xing.length(); index++) {
                char c = xing.charAt(index);
                if (!ChineseCharChecker.isChinese(c)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.error_xing_is_not_chinese, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return false;
                }
            }
        }

        String ming = mingEdit.getText().toString();
        if (ming != null && ming.length() != 0) {
            if (!ChineseCharChecker.isChinese(ming.charAt(0))) {
                Toast toast = Toast.makeText(getActivity(), R.string.error_ming_containing_is_not_chinese, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        }

        String provenance = provenanceEdit.getText().toString();
        if (provenance != null && provenanceEdit.length() != 0) {
            if (provenance.length() < 2) {
                Toast toast = Toast.makeText(getActivity(), R.string.error_provenance_is_too_short, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            } else {
                for (int index = 0; index < provenance.length(); index++) {
                    char c = provenance.charAt(index);
                    if (!ChineseCharChecker.isChinese(c)) {
                        Toast toast = Toast.makeText(getActivity(), R.string.error_provenance_is_not_chinese, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return false;
                    }
                }
            }
        }

        return ((BaseActivity) getActivity()).ensurePermissions();
    }

    /**
     * Builds the extras for QueryActivity. gender becomes 男 when the male view is selected, else
     * 女, and dan_shuang becomes 单 when single is selected, else 双. The ming and provenance values
     * come from the edits and may be empty strings; birth_time is added only after a pick.
     */
    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("xing", xingEdit.getText().toString());
        bundle.putString("gender", maleView.isSelected() ? "男" : "女");
        bundle.putString("dan_shuang", mingDanView.isSelected() ? "单" : "双");

        String ming = mingEdit.getText().toString();
        if (ming != null) {
            bundle.putString("ming", ming);
        }

        String provenance = provenanceEdit.getText().toString();
        if (provenance != null) {
            bundle.putString("provenance", provenance);
        }

        if (birthTime != null) {
            bundle.putString("birth_time", birthTime);
        }

        return bundle;
    }

    /**
     * Does nothing if the birth view text fails to parse with the yyyy-MM-dd HH:mm pattern;
     * otherwise the picker is seeded with that text each time it opens.
     */
    private void showDatePicker() {
        String time = birthView.getText().toString();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = fmt.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            if (datePicker == null) {
                datePicker = new DatePickerDialog(getActivity());
                // The callback updates both the displayed text and birthTime, so a picked value is
                // what buildArguments sends.
                datePicker.setOnDateSelectedListener(new StringCallback() {
                    @Override
                    public void accept(String s) {
                        birthView.setText(s);
                        birthTime = s;
                    }
                });
            }
            datePicker.setDate(time);
            datePicker.show();
        }
    }

    /**
     * The dialog's gender follows the current selection. It is set when the dialog is first built,
     * and on later opens the characters are refreshed only when the gender differs from the
     * dialog's.
     */
    private void showHanziDialog() {
        String gender = maleView.isSelected() ? "男" : "女";

        if (hanziDialog == null) {
            hanziDialog = new SelectNameContainingDialog(getContext());
            hanziDialog.setGender(gender);
            hanziDialog.setOnNameSelectedListener(new StringCallback() {
                @Override
                public void accept(String s) {
                    mingEdit.setText(s);
                    // Choosing a character empties the provenance field, keeping the two choices
                    // exclusive.
                    provenanceEdit.setText("");
                }
            });
        } else if (!gender.equals(hanziDialog.getGender())) {
            hanziDialog.refreshChars(gender);
        }

        hanziDialog.show();

        // Each open of either selection dialog logs its own analytics event.
        MobclickAgent.onEvent(getContext(), "show_select_hanzi_dialog");
    }

    private void showProvenanceDialog() {
        if (provenanceDialog == null) {
            provenanceDialog = new SelectProvenanceDialog(getContext());
            provenanceDialog.setOnOptionSelectedListener(new StringCallback() {
                @Override
                public void accept(String s) {
                    provenanceEdit.setText(s);
                    // A chosen provenance empties the given-name field, the reverse of the
                    // character dialog.
                    mingEdit.setText("");
                }
            });
        }
        provenanceDialog.show();

        MobclickAgent.onEvent(getContext(), "show_select_provenance_dialog");
    }

    private void bindViews(View view) {
        maleView = (TextView) view.findViewById(R.id.tv_gender_male);
        femaleView = (TextView) view.findViewById(R.id.tv_gender_female);
        mingShuangView = (TextView) view.findViewById(R.id.tv_ming_shuang);
        mingDanView = (TextView) view.findViewById(R.id.tv_ming_dan);
        birthView = (TextView) view.findViewById(R.id.tv_birth_date_time);
        xingEdit = (EditText) view.findViewById(R.id.et_xing);
        mingEdit = (EditText) view.findViewById(R.id.et_ming_containing);
        provenanceEdit = (EditText) view.findViewById(R.id.et_provenance);
        btnNamingContaining = (Button) view.findViewById(R.id.btn_naming_containing);
        btnProvenance = (Button) view.findViewById(R.id.btn_provenance);
        btnFromShici = (Button) view.findViewById(R.id.btn_naming_from_shici);

        // The title is read once here and reapplied in onResume and onHiddenChanged.
        title = getActivity().getString(R.string.naming);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fragment_naming, container, false);
        bindViews(root);
        initDefaults();
        initListeners();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(title);
    }

    /**
     * A tap on an option that is already selected is ignored; otherwise its partner is deselected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gender_male:
                if (!maleView.isSelected()) {
                    maleView.setSelected(true);
                    femaleView.setSelected(false);
                }
                break;

            case R.id.tv_gender_female:
                if (!femaleView.isSelected()) {
                    femaleView.setSelected(true);
                    maleView.setSelected(false);
                }
                break;

            case R.id.tv_ming_shuang:
                if (!mingShuangView.isSelected()) {
                    mingShuangView.setSelected(true);
                    mingDanView.setSelected(false);
                    // Switching back to a double given name re-enables both fields and restores
                    // their normal hints.
                    mingEdit.setEnabled(true);
                    provenanceEdit.setEnabled(true);
                    mingEdit.setHint(R.string.ming_containing_hint);
                    provenanceEdit.setHint(R.string.provenance_hint);
                }
                break;

            case R.id.tv_ming_dan:
                if (!mingDanView.isSelected()) {
                    mingDanView.setSelected(true);
                    mingShuangView.setSelected(false);
                    // A single given name disables both the character and provenance fields and
                    // replaces their hints.
                    mingEdit.setEnabled(false);
                    provenanceEdit.setEnabled(false);
                    mingEdit.setHint(R.string.danming_prohibit_hint);
                    provenanceEdit.setHint(R.string.danming_prohibit_hint);
                }
                break;

            case R.id.btn_naming_containing:
                showHanziDialog();
                break;

            case R.id.btn_provenance:
                showProvenanceDialog();
                break;

            case R.id.tv_birth_date_time:
                showDatePicker();
                break;

            case R.id.btn_naming_from_shici: {
                // QueryActivity starts only when validation passes, including the permission
                // check.
                if (validateInput()) {
                    Intent i = new Intent(getActivity(), QueryActivity.class);
                    i.putExtras(buildArguments());
                    startActivity(i);
                }
                break;
            }

            default:
                break;
        }
    }
}
