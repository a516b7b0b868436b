// Stand-in for com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar of the Persian
// material date/time picker library: today's Persian (Shamsi) date.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

public class PersianCalendar {
    private final PersianDate date;

    public PersianCalendar() {
        date = DateConverter.civilToPersian(new CivilDate());
    }

    public int getPersianYear() {
        return date.getYear();
    }

    /** 0-based: 0 is Farvardin. */
    public int getPersianMonth() {
        return date.getMonth() - 1;
    }

    public int getPersianDay() {
        return date.getDayOfMonth();
    }
}
