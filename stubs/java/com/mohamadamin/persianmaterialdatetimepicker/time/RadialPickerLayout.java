// Stand-in for com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout of the Persian
// material date/time picker library: the view of the time dialog holding the chosen hour and minute.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends LinearLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        // Hour then minute from left to right, as a clock reads, also in right-to-left layouts.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        hourPicker = picker(context, 23, hourOfDay);
        minutePicker = picker(context, 59, minute);
    }

    private NumberPicker picker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        addView(picker);
        return picker;
    }

    int getHours() {
        return hourPicker.getValue();
    }

    int getMinutes() {
        return minutePicker.getValue();
    }
}
