// Stand-in for com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog of the Persian
// material date/time picker library: a dialog to pick an hour (0-23) and a minute.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    /**
     * Hour and minute are kept only in these fields and never written to the saved state, so a
     * dialog the system recreates opens at 00:00; the library's dialog saves and restores them.
     */
    private int hour;
    private int minute;

    /** The picker always shows 24-hour time, so is24HourMode is not used. */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay,
                                               int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = callback;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity(), hour, minute);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTimeSet(layout, layout.getHours(), layout.getMinutes());
                        }
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }
}
