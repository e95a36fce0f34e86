/*
 * Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview): a dialog with a date picker and
 * a 24-hour time picker, limited to the min/max millis; "sure" hands the picked millis to the
 * listener. The wheel look (cyclic, unit texts, colours, text size) does not apply to these
 * plain pickers, so those builder calls are taken and not used.
 */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String cancelText, sureText, titleText;
    private long minMillseconds, maxMillseconds = Long.MAX_VALUE, currentMillseconds = System.currentTimeMillis();

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.min(Math.max(currentMillseconds, minMillseconds), maxMillseconds));
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        if (minMillseconds > 0) {
            datePicker.setMinDate(minMillseconds);
        }
        if (maxMillseconds < Long.MAX_VALUE) {
            datePicker.setMaxDate(maxMillseconds);
        }
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleText)
                .setView(layout)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // The time picker has no limits, so on the first or last allowed day a
                        // picked time can fall outside min..max; here it is moved to the nearer
                        // limit before the listener gets it, rather than being kept from being
                        // picked on the wheels.
                        long millseconds = Math.min(Math.max(calendar.getTimeInMillis(), minMillseconds), maxMillseconds);
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, millseconds);
                        }
                    }
                })
                .create();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        // Only Type.ALL exists here, which is what the pickers show.
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
