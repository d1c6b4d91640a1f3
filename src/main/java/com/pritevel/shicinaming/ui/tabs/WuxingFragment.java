/*
 * Collects a surname, a gender and a picked birth time and, if they pass validation, starts
 * WuxingActivity with them in a Bundle. The gender views act as a radio pair through their
 * selected flags, with male selected by default. The birth time counts only after a choice in the
 * lazily built date picker, whose callback both shows it and stores it in birthTime.
 */
package com.pritevel.shicinaming.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.WuxingActivity;
import com.pritevel.shicinaming.ui.dialog.StringCallback;
import com.pritevel.shicinaming.ui.widget.picker.DatePickerDialog;
import com.pritevel.shicinaming.util.ChineseCharChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WuxingFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until the date picker callback fires; the current time shown at start is for display
     * only.
     */
    String birthTime;
    String title;

    private TextView maleView;
    private TextView femaleView;
    private TextView birthView;
    private EditText xingEdit;
    private Button computeButton;

    private DatePickerDialog datePicker = null;

    /**
     * The default text uses the yyyy-MM-dd HH:mm pattern, so showDatePicker can parse it back to
     * seed the picker.
     */
    private void initDefaults() {
        maleView.setSelected(true);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        birthView.setText(fmt.format(d));
    }

    private void initListeners() {
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        computeButton.setOnClickListener(this);
    }

    /**
     * Checks in order, showing a centered toast and returning false at the first failure. The
     * surname must be non-empty with every character Chinese, and then a birth time must have been
     * picked.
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

        // A birth time only counts once it has been picked in the date picker.
        if (TextUtils.isEmpty(birthTime) || datePicker == null) {
            // Opening the tab and tapping compute without picking a time leaves birthTime null, so
            // this toast appears even though a time is displayed.
            Toast toast = Toast.makeText(getActivity(), R.string.error_no_birth_date_time, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return false;
        }
        return true;
    }

    /**
     * Extras for WuxingActivity: gender is 男 when the male view is selected, else 女. Validation
     * has already required birthTime, so birth_time is included whenever the button path reaches
     * here.
     */
    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("xing", xingEdit.getText().toString());
        bundle.putString("gender", maleView.isSelected() ? "男" : "女");
        if (birthTime != null) {
            bundle.putString("birth_time", birthTime);
        }
        return bundle;
    }

    /**
     * If the displayed text does not parse, the picker is not opened; otherwise it is created once
     * and seeded with the current text on every open.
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
                datePicker.setOnDateSelectedListener(new StringCallback() {
                    @Override
                    public void accept(String s) {
                        birthView.setText(s);
                        // Writing birthTime here is what lets validateInput accept the time.
                        birthTime = s;
                    }
                });
            }
            datePicker.setDate(time);
            datePicker.show();
        }
    }

    private void bindViews(View view) {
        maleView = (TextView) view.findViewById(R.id.tv_gender_male);
        femaleView = (TextView) view.findViewById(R.id.tv_gender_female);
        birthView = (TextView) view.findViewById(R.id.tv_birth_date_time);
        xingEdit = (EditText) view.findViewById(R.id.et_xing);
        computeButton = (Button) view.findViewById(R.id.btn_computer_wuxing);

        // Read once here and reapplied in onResume and onHiddenChanged.
        title = getActivity().getString(R.string.wuxingbazi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fragment_wuxing, container, false);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gender_male:
                // Selecting the gender that is already selected does nothing; otherwise the other
                // view is deselected.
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

            case R.id.tv_birth_date_time:
                showDatePicker();
                break;

            case R.id.btn_computer_wuxing: {
                // WuxingActivity is started only when validation passes.
                if (validateInput()) {
                    Intent i = new Intent(getActivity(), WuxingActivity.class);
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
