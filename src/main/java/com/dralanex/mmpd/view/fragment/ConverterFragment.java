/*
 * Date converter: onClick parses the three fields, builds a CivilDate from them by way of the
 * calendar chosen in the radio group, and writes that one day back in Persian, Islamic and
 * Gregorian form through Utils.dateToString and shape.
 */
package com.dralanex.mmpd.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.enums.CalendarTypeEnum;
import com.dralanex.mmpd.util.Utils;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

/**
 * Date converter: a day given in one of the three calendars is shown in all three.
 */
public class ConverterFragment extends Fragment implements View.OnClickListener {
    private Utils utils;
    private RadioGroup type;
    private EditText year, month, day;
    private TextView shamsi, islamic, gregorian;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_converter, container, false);
        utils = Utils.getInstance(getContext());
        type = v.findViewById(R.id.converter_type);
        year = v.findViewById(R.id.converter_year);
        month = v.findViewById(R.id.converter_month);
        day = v.findViewById(R.id.converter_day);
        shamsi = v.findViewById(R.id.converter_shamsi_result);
        islamic = v.findViewById(R.id.converter_islamic_result);
        gregorian = v.findViewById(R.id.converter_gregorian_result);
        v.findViewById(R.id.converter_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Empty or non-numeric fields make parseInt throw, and an out-of-range month or day is
        // thrown the same way, so every rejected input ends in the one toast below.
        try {
            // Integer.parseInt reads Persian digits as well as Latin ones.
            int y = Integer.parseInt(year.getText().toString().trim());
            int m = Integer.parseInt(month.getText().toString().trim());
            int d = Integer.parseInt(day.getText().toString().trim());
            // Only month 1 to 12 and day 1 to 31 are checked here; the year has no bound, and day
            // 31 passes in any month.
            if (m < 1 || m > 12 || d < 1 || d > 31)
                throw new NumberFormatException();
            // The radio buttons stand in the order of CalendarTypeEnum.
            CalendarTypeEnum calendar = CalendarTypeEnum.values()[type.indexOfChild(
                    type.findViewById(type.getCheckedRadioButtonId()))];
            CivilDate civil;
            // Each branch yields a CivilDate, the common form that all three results are computed
            // from; the Gregorian input goes through civilToPersian and back rather than being
            // used as typed.
            if (calendar == CalendarTypeEnum.SHAMSI)
                civil = DateConverter.persianToCivil(new PersianDate(y, m, d));
            else if (calendar == CalendarTypeEnum.ISLAMIC)
                civil = DateConverter.islamicToCivil(new IslamicDate(y, m, d));
            else
                civil = DateConverter.persianToCivil(DateConverter.civilToPersian(new CivilDate(y, m, d)));
            // A day past its month's end has rolled into the next month.
            shamsi.setText(utils.shape(utils.dateToString(DateConverter.civilToPersian(civil))));
            islamic.setText(utils.shape(utils.dateToString(DateConverter.civilToIslamic(civil))));
            gregorian.setText(utils.shape(utils.dateToString(civil)));
        } catch (NumberFormatException e) {
            // The result fields keep whatever they showed before.
            Toast.makeText(getContext(), "روز، ماه و سال درستی وارد کنید", Toast.LENGTH_LONG).show();
        }
    }
}
