/*
 * A dialog holding a date picker and a 24-hour time picker. The time to show lives in calendar,
 * which starts at the current time. setDate may be called before or after the dialog is created:
 * showDate copies calendar into the pickers only once onCreate has found them, and onCreate calls
 * it again. Confirming formats the pickers' values back into the same pattern setDate parses.
 */
package com.pritevel.shicinaming.ui.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.ui.dialog.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a birth date and time; confirming reports it as "yyyy-MM-dd HH:mm".
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private StringCallback listener;
    /**
     * Holds the time to show. It only feeds the pickers and is never read back from them.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DatePickerDialog(Context context) {
        super(context);
    }

    /**
     * A time that does not parse keeps the one shown before.
     */
    public void setDate(String time) {
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        } catch (ParseException e) {
            return;
        }
        showDate();
    }

    public void setOnDateSelectedListener(StringCallback listener) {
        this.listener = listener;
    }

    private void showDate() {
        // datePicker is null until onCreate, so the values wait in calendar until then.
        if (datePicker != null) {
            // Calendar months are 0-based, as DatePicker expects, so no offset is needed here.
            // onClick adds 1 when formatting.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                if (listener != null) {
                    // Locale.US keeps the digits ASCII. For example, month index 0 and day 5
                    // become "-01-05", and hour 7 with minute 3 becomes "07:03".
                    listener.accept(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                }
                dismiss();
                break;
            case R.id.tv_not_select:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        // Set before showDate, so the picker shows the same 0–23 hour that is reported as HH.
        timePicker.setIs24HourView(true);
        showDate();
        findViewById(R.id.tv_select).setOnClickListener(this);
        findViewById(R.id.tv_not_select).setOnClickListener(this);
    }
}
