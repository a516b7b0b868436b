/*
 * Provides a screen that creates or edits one of three kinds of reminder (an event, a meeting or a
 * note), stores it through DB and schedules AlarmManager alarms that open AlarmReceiverActivity.
 * onCreateView binds the views and fills the date and time fields with today's Persian date and
 * the current time. If lastevent, lastmeeting or lastnote is set, it loads that record and hides
 * the type selector, so saving updates that record instead of adding one. The static type field
 * picks which form is shown first, and ok and ok_img send the form to addEvent, addMeeting or
 * addNote. Those methods parse the entered Persian date and H:M time back out of the text views,
 * convert the date to the civil calendar for the alarm, and then replace this fragment with
 * ReminderFragment; back, cancel and close do that replacement without saving.
 */
package com.dralanex.mmpd.view.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.itheima.wheelpicker.WheelPicker;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.dralanex.mmpd.R;
import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.item.NOTE;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.AlarmReceiverActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AddReminderFragment extends Fragment {

    /**
     * Root of the inflated layout, and also the anchor view for every validation Snackbar.
     */
    View view;
    // Kept while shown: the library holds a snackbar that waits for the one before it only
    // weakly, so a garbage collection could drop the message before it shows.
    Snackbar snackbar;
    /**
     * The host activity, set when the view is created. setTime and setDate cast it to the host
     * activity.
     */
    Context context;
    /**
     * Created on each view creation. The add methods write through it, and the ids returned by
     * AddEvent and AddMeeting become the alarm request codes.
     */
    DB db;
    /**
     * Weekday boxes for the daily repeat. addEvent writes the checked ones into repeat_day using
     * these exact spellings, and onCreateView matches them back by substring, so a changed
     * spelling must change in both places.
     */
    AppCompatCheckBox sunday;
    AppCompatCheckBox monday;
    AppCompatCheckBox tusday;
    AppCompatCheckBox wendsday;
    AppCompatCheckBox thersday;
    AppCompatCheckBox firday;
    AppCompatCheckBox saterday;
    /**
     * Day-of-month wheel for the monthly repeat. Its items are "1" to "30", so the selected
     * position is the day minus one, and addEvent stores that position, not the day.
     */
    WheelPicker monthday;
    List<String> monthday_list = new ArrayList<String>();

    Button timeBtn;
    Button titleBtn;
    Button descBtn;
    EditText title;
    EditText descEdt;
    Button ok;
    Button cancel;
    ImageView ok_img,close_img;
    /**
     * One form panel per reminder type; the rg listener hides all three and then shows the one
     * chosen.
     */
    LinearLayout linevent;
    LinearLayout linnote;
    LinearLayout linmeeting;
    /**
     * Must be set before the view is created: onCreateView calls equals on it to pick the first
     * form. A value other than event, meeting or note leaves every form hidden.
     */
    public static String type;
    String now;

    /**
     * Repeat choice for events: datly (one date), dayly (chosen weekdays) or monthly. Its listener
     * only switches panels; addEvent reads the radio buttons' checked state directly.
     */
    RadioGroup rg_repeat;
    RadioGroup rg;
    RadioButton datly,daily,monthly;
    RadioButton noterb;
    RadioButton meetingb;
    RadioButton eventrb;

    TextView timetxt;
    TextView year;
    TextView month;
    TextView day;
    FragmentTransaction fragmentTransaction;
    /**
     * Holds the ok and cancel buttons. It is hidden for notes, which save through ok_img and leave
     * through close_img.
     */
    LinearLayout linbutton;
    /**
     * Shared instance from getInstance. formatNumber is applied to every date and time before it
     * is shown, and getToday supplies the starting Persian date.
     */
    Utils utils;

    /**
     * The record being edited, if any. onCreateView checks lastevent, then lastmeeting, then
     * lastnote, and fills the form from the first non-null one; the matching add method then
     * updates that id instead of inserting.
     */
    public static EVENT lastevent;
    public static NOTE lastnote;
    public static MEETING lastmeeting;
    /**
     * Views with suffix 2 hold the meeting's own date and time, and the date and time views with
     * suffix 3 hold when its reminder fires. title3, however, is the note title read by addNote.
     */
    Button timeBtn2;
    Button dateBtn2;
    Button timeBtn3;
    Button dateBtn3;

    Button titleBtn2;
    Button titleBtn3;
    EditText title2;

    EditText title3;

    TextView timetxt2;
    TextView timetxt3;

    LinearLayout linrepeat;
    LinearLayout lindatly;
    LinearLayout lindaily;

    TextView year2,year3;
    TextView month2,month3;
    TextView day2,day3;

    FloatingActionButton addfab;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reminder_add,container,false);
        // Makes the root focusable and focused so that the key listener below receives the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed and returns to ReminderFragment without saving.
                // commitAllowingStateLoss lets the replace run after state was saved, and any
                // exception from the transaction is caught, so the key is still consumed.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    try
                    {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    catch (Exception e) { }
                    return true;
                }
                return false;
            }
        } );

        // setTime and setDate cast context to the picker listener interfaces. The host activity
        // must therefore implement TimePickerDialog.OnTimeSetListener and
        // DatePickerDialog.OnDateSetListener, or those calls throw ClassCastException.
        context = getContext();
        db = new DB(getContext());
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();

        monthday = view.findViewById(R.id.monthday);
        monthday_list.add("1");
        monthday_list.add("2");
        monthday_list.add("3");
        monthday_list.add("4");
        monthday_list.add("5");
        monthday_list.add("6");
        monthday_list.add("7");
        monthday_list.add("8");
        monthday_list.add("9");
        monthday_list.add("10");
        monthday_list.add("11");
        monthday_list.add("12");
        monthday_list.add("13");
        monthday_list.add("14");
        monthday_list.add("15");
        monthday_list.add("16");
        monthday_list.add("17");
        monthday_list.add("18");
        monthday_list.add("19");
        monthday_list.add("20");
        monthday_list.add("21");
        monthday_list.add("22");
        monthday_list.add("23");
        monthday_list.add("24");
        monthday_list.add("25");
        monthday_list.add("26");
        monthday_list.add("27");
        monthday_list.add("28");
        monthday_list.add("29");
        monthday_list.add("30");
        monthday.setData(monthday_list);

        sunday = view.findViewById(R.id.sunday);
        monday = view.findViewById(R.id.monday);
        tusday = view.findViewById(R.id.tusday);
        wendsday = view.findViewById(R.id.wendsday);
        thersday = view.findViewById(R.id.thersday);
        firday = view.findViewById(R.id.friday);
        saterday = view.findViewById(R.id.saterday);

        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        day = view.findViewById(R.id.day);

        datly = view.findViewById(R.id.datly);
        daily = view.findViewById(R.id.dayly);
        monthly = view.findViewById(R.id.monthly);

        lindatly = view.findViewById(R.id.lindatly);
        lindaily = view.findViewById(R.id.lindaily);
        rg_repeat = view.findViewById(R.id.rg_repeat);
        // Shows only the input the chosen repeat needs: the date row for datly, the weekday boxes
        // for dayly, or the wheel for monthly.
        rg_repeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.datly){
                    lindatly.setVisibility(View.VISIBLE);
                    lindaily.setVisibility(View.GONE);
                    monthday.setVisibility(View.GONE);
                }else if (checkedId == R.id.dayly){
                    lindatly.setVisibility(View.GONE);
                    lindaily.setVisibility(View.VISIBLE);
                    monthday.setVisibility(View.GONE);
                }else if (checkedId == R.id.monthly){
                    lindatly.setVisibility(View.GONE);
                    lindaily.setVisibility(View.GONE);
                    monthday.setVisibility(View.VISIBLE);
                }
            }
        });
        // The whole date row and each of its three fields open the same picker, which writes back
        // into year, month and day.
        lindatly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);
            }
        });
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);
            }
        });

        linbutton = view.findViewById(R.id.linbutton);
        linevent = view.findViewById(R.id.linevent);
        linmeeting = view.findViewById(R.id.linmeeting);
        linnote = view.findViewById(R.id.linnote);
        rg = view.findViewById(R.id.rg);
        noterb = view.findViewById(R.id.noterb);
        meetingb = view.findViewById(R.id.meetingrb);
        eventrb = view.findViewById(R.id.eventrb);

        timeBtn = view.findViewById(R.id.timebtn);
        timetxt = view.findViewById(R.id.timetxt);

        titleBtn = view.findViewById(R.id.titlebtn);
        title = view.findViewById(R.id.title);

        year2 = view.findViewById(R.id.year2);
        month2 = view.findViewById(R.id.month2);
        day2 = view.findViewById(R.id.day2);

        timetxt2 = view.findViewById(R.id.timetxt2);

        dateBtn2 = view.findViewById(R.id.dateBtn2);
        timeBtn2 = view.findViewById(R.id.timeBtn2);
        title2 = view.findViewById(R.id.title2);
        titleBtn2 = view.findViewById(R.id.titlebtn2);

        year3 = view.findViewById(R.id.year3);
        month3 = view.findViewById(R.id.month3);
        day3 = view.findViewById(R.id.day3);
        dateBtn3 = view.findViewById(R.id.dateBtn3);
        timeBtn3 = view.findViewById(R.id.timeBtn3);
        titleBtn3 = view.findViewById(R.id.titlebtn3);
        title3 = view.findViewById(R.id.title3);

        timetxt3 = view.findViewById(R.id.timetxt3);

        // Starts the event time at the current hour and minute in 24-hour form without zero
        // padding, e.g. 9:05 shows as 9:5. addEvent later splits this text on ':' and parses both
        // parts.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String text = String.valueOf(hour)+":"+String.valueOf(minute);
        timetxt.setText(utils.formatNumber(text));
        // All three date rows start at today's Persian date; a picker or the edit restore below
        // may overwrite them.
        PersianDate persianDate = utils.getToday();
        now = persianDate.getYear()+"/"+persianDate.getMonth()+"/"+persianDate.getDayOfMonth();
        year.setText(utils.formatNumber(String.valueOf(persianDate.getYear())));
        month.setText(utils.formatNumber(String.valueOf(persianDate.getMonth())));
        day.setText(utils.formatNumber(String.valueOf(persianDate.getDayOfMonth())));

        year2.setText(utils.formatNumber(String.valueOf(persianDate.getYear())));
        month2.setText(utils.formatNumber(String.valueOf(persianDate.getMonth())));
        day2.setText(utils.formatNumber(String.valueOf(persianDate.getDayOfMonth())));

        year3.setText(utils.formatNumber(String.valueOf(persianDate.getYear())));
        month3.setText(utils.formatNumber(String.valueOf(persianDate.getMonth())));
        day3.setText(utils.formatNumber(String.valueOf(persianDate.getDayOfMonth())));

        // Switching type first hides every panel, so only one is ever visible. Choosing event or
        // meeting also resets that form's time fields to now, so any time written before the radio
        // is checked gets replaced.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                linevent.setVisibility(View.GONE);
                linnote.setVisibility(View.GONE);
                linmeeting.setVisibility(View.GONE);
                if (checkedId == R.id.eventrb){
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);
                    String text = String.valueOf(hour)+":"+String.valueOf(minute);
                    timetxt.setText(utils.formatNumber(text));
                    linevent.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.VISIBLE);
                }else if (checkedId == R.id.meetingrb){
                    linbutton.setVisibility(View.VISIBLE);
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);
                    String text = String.valueOf(hour)+":"+String.valueOf(minute);
                    timetxt2.setText(utils.formatNumber(text));
                    timetxt3.setText(utils.formatNumber(text));

                    linmeeting.setVisibility(View.VISIBLE);
                }else if (checkedId == R.id.noterb){
                    // The note form has no date or time, so only its panel is shown, and the
                    // ok/cancel row is hidden.
                    linnote.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.GONE);
                }
            }
        });

        lintime = view.findViewById(R.id.lintime);

        linrepeat = view.findViewById(R.id.linrepeat);
        addfab = view.findViewById(R.id.addfab);



        repeatBtn = view.findViewById(R.id.repeatbtn);

        ok = view.findViewById(R.id.ok);
        ok_img = view.findViewById(R.id.ok_img);
        close_img = view.findViewById(R.id.cancel_img);
        cancel = view.findViewById(R.id.cancel);

        descEdt = view.findViewById(R.id.descEdt);
        descBtn = view.findViewById(R.id.descBtn);


        // Each tappable date or time field and its button open the same picker, and the picker's
        // result is written into that field.
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt);
            }
        });
        timetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt);
            }
        });

        dateBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        year2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        month2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });

        year3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });
        month3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });
        day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });

        timetxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt2);
            }
        });
        timeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt2);
            }
        });

        dateBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });

        timeBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt3);
            }
        });
        timetxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt3);
            }
        });

        // Edit mode hides the type selector so the record keeps its type. Dates are stored as
        // y/m/d, so split yields the three parts, e.g. "1402/1/15" fills 1402, 1 and 15.
        if (lastevent != null){
            rg.setVisibility(View.GONE);
            title.setText(lastevent.getTitle());
            String date = lastevent.getDate();
            String[] date_split = date.split("/");
            year.setText(utils.formatNumber(date_split[0]));
            month.setText(utils.formatNumber(date_split[1]));
            day.setText(utils.formatNumber(date_split[2]));
            if (lastevent.getTime() != null) {
                String time = lastevent.getTime();
                timetxt.setText(utils.formatNumber(time));
            }
            // Reverses addEvent's repeat encoding: daily checks each weekday named in repeat_day,
            // monthly reselects the stored wheel position, and datly carries no extra value.
            if (lastevent.getRepeat() != null) {
                if (lastevent.getRepeat().equals("daily")) {
                    daily.setChecked(true);
                    String days = lastevent.getRepeat_day();
                    Log.e("Repeat_day",days);
                    // These are substring tests, so the leading commas that addEvent writes do not
                    // matter; e.g. ",monday,firday" checks monday and firday.
                    if (days.contains("monday"))
                        monday.setChecked(true);
                    if (days.contains("tusday"))
                        tusday.setChecked(true);
                    if (days.contains("wendsday"))
                        wendsday.setChecked(true);
                    if (days.contains("thersday"))
                        thersday.setChecked(true);
                    if (days.contains("firday"))
                        firday.setChecked(true);
                    if (days.contains("saterday"))
                        saterday.setChecked(true);
                    if (days.contains("sunday"))
                        sunday.setChecked(true);
                }
                else if (lastevent.getRepeat().equals("monthly")) {
                    monthly.setChecked(true);
                    // repeat_day holds the wheel position, not the day, so it goes straight back
                    // into setSelectedItemPosition; e.g. a stored "14" reselects day 15.
                    int day = Integer.parseInt(lastevent.getRepeat_day());
                    monthday.setSelectedItemPosition(day);
                }else if (lastevent.getRepeat().equals("datly")){
                    datly.setChecked(true);
                }
            }
        }
        else if (lastmeeting != null){
            // Checked before the times are filled, so the type check below no longer resets them.
            meetingb.setChecked(true);
            rg.setVisibility(View.GONE);
            title2.setText(lastmeeting.getTitle());

            // The meeting date fills the suffix-2 views and the reminder date fills the suffix-3
            // views; both are split from y/m/d strings.
            String date_meeting = lastmeeting.getDate_meeting();
            String[] date_meeting_split = date_meeting.split("/");
            String time_meeting = lastmeeting.getTime_meeting();

            year2.setText(utils.formatNumber(date_meeting_split[0]));
            month2.setText(utils.formatNumber(date_meeting_split[1]));
            day2.setText(utils.formatNumber(date_meeting_split[2]));
            timetxt2.setText(utils.formatNumber(time_meeting));

            String date_remind = lastmeeting.getDate_remind();
            String[] date_remind_split = date_remind.split("/");
            String time_remind = lastmeeting.getTime_remind();

            year3.setText(utils.formatNumber(date_remind_split[0]));
            month3.setText(utils.formatNumber(date_remind_split[1]));
            day3.setText(utils.formatNumber(date_remind_split[2]));
            timetxt3.setText(utils.formatNumber(time_remind));
        }
        else if (lastnote != null){
            rg.setVisibility(View.GONE);
            title3.setText(lastnote.getTitle());
            descEdt.setText(lastnote.getDesc());
        }

        // Dispatches on the checked type. Notes never reach this button, because their panel hides
        // its row.
        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (rg.getCheckedRadioButtonId() == R.id.eventrb){
                    addEvent();
                    // The type is set after the add call returns, whether or not the title check
                    // passed.
                    ReminderFragment.type = "event";
                }
                else if (rg.getCheckedRadioButtonId() == R.id.meetingrb){
                    addMeeting();
                    ReminderFragment.type = "meeting";
                }
            }
        });

        ok_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote();
                ReminderFragment.type = "note";
            }
        });

        // Checking the radio fires the rg listener above, which shows the matching panel and, for
        // event or meeting, resets its time. A radio that is already checked fires nothing.
        if (type.equals("event"))
            eventrb.setChecked(true);
        else if (type.equals("meeting"))
            meetingb.setChecked(true);
        else if (type.equals("note"))
            noterb.setChecked(true);



        // Leaves without saving like the back key, but no try block surrounds this transaction.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        // Exit for the note form; it does the same replace as cancel.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        });


        return view;
    }

    /**
     * Opens a 24-hour time picker that starts at the current time. Right after show, the listener
     * given to newInstance is replaced by one that writes hourOfDay:minute into txt, e.g. 14:5 for
     * 14:05, the same unpadded form onCreateView uses.
     */
    public void setTime(final TextView txt){
        Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = TimePickerDialog.newInstance((TimePickerDialog.OnTimeSetListener) context, hour, minute, true);
        mTimePicker.show(((Activity)context).getFragmentManager().beginTransaction(), "time");
        mTimePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                String text = String.valueOf(hourOfDay)+":"+String.valueOf(minute);
                txt.setText(utils.formatNumber(text));
            }
        });
    }
    /**
     * Picks a Persian date and writes it into one view as year/month/day. The code adds 1 to the
     * month the picker reports, so a reported month 0 is written as 1.
     */
    public void setDate(final TextView txt){
        PersianCalendar calendar = new PersianCalendar();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context, calendar.getPersianYear(), calendar.getPersianMonth(), calendar.getPersianDay());
        datePickerDialog.show(((Activity)context).getFragmentManager().beginTransaction(),"date");
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String text = String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth);
                txt.setText(utils.formatNumber(text));
            }
        });
    }

    /**
     * Uses the same picker but splits the result across three views, so addEvent and addMeeting
     * can parse each part separately. The picker starts at today, not at the date already shown.
     */
    public void setDate(final TextView year,final TextView month,final TextView day){
        PersianCalendar calendar = new PersianCalendar();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context,
                calendar.getPersianYear(),calendar.getPersianMonth(),calendar.getPersianDay());
        datePickerDialog.show(((Activity)context).getFragmentManager().beginTransaction(),"date");
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int  yearr, int monthOfYearr, int dayOfMonthr) {
                year.setText(utils.formatNumber(String.valueOf(yearr)));
                month.setText(utils.formatNumber(String.valueOf(monthOfYearr+1)));
                day.setText(utils.formatNumber(String.valueOf(dayOfMonthr)));
            }
        });
    }

    LinearLayout lintime;

    Button repeatBtn;

    /**
     * Requires both a title and a description; if either is empty it shows a Snackbar and stays on
     * the form. A valid note is inserted, or, when lastnote is set, saved under lastnote's id
     * through UpdateNote. Notes schedule no alarm.
     */
    public void addNote(){
        if (title3.getText().toString().equals("")){
            snackbar = Snackbar.make(view,"لطفا عنوان را وارد کنید",Snackbar.LENGTH_LONG);
            snackbar.show();
        }else if (descEdt.getText().toString().equals("")){
            snackbar = Snackbar.make(view,"لطفا شرح را وارد کنید",Snackbar.LENGTH_LONG);
            snackbar.show();
        }else {
            NOTE note = new NOTE();
            note.setTitle(title3.getText().toString());
            note.setDesc(descEdt.getText().toString());
            if (lastnote == null)
                db.AddNote(note);
            else {
                note.setId(lastnote.getId());
                db.UpdateNote(note);
            }
            Toast.makeText(context.getApplicationContext(), "یادداشت شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
            try {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }catch (Exception e){

            }
        }

    }

    /**
     * Only the title is checked, because the date and time views always hold a value from
     * onCreateView or a picker.
     */
    public void addMeeting(){
        if (title2.getText().toString().equals("")){
            snackbar = Snackbar.make(view,"لطفا عنوان را وارد کنید",Snackbar.LENGTH_LONG);
            snackbar.show();
        }else{
            MEETING meeting = new MEETING();
            meeting.setTitle(title2.getText().toString());


            // The meeting date is stored both as y/m/d text and as a PersianDate parsed from the
            // same three views.
            meeting.setDate_meeting(year2.getText().toString()+"/"+month2.getText().toString()+"/"+day2.getText().toString());
            meeting.setPersianDate(new PersianDate(Integer.parseInt(year2.getText().toString()),Integer.parseInt(month2.getText().toString()),Integer.parseInt(day2.getText().toString())));
            meeting.setTime_meeting(timetxt2.getText().toString());

            meeting.setDate_remind(year3.getText().toString()+"/"+month3.getText().toString()+"/"+day3.getText().toString());
            meeting.setTime_remind(timetxt3.getText().toString());
            // A new meeting takes the id AddMeeting returns, narrowed to int. An edit keeps
            // lastmeeting's id, so the alarm below reuses the same request code.
            if (lastmeeting == null)
                meeting.setId((int) db.AddMeeting(meeting));
            else {
                meeting.setId(lastmeeting.getId());
                db.UpdateMeeting(meeting);
            }

            Utils.getInstance(context).getDay(0,meeting.getPersianDate().getDayOfMonth());

            // The reminder time text is H:M, so split yields the hour and the minute; e.g. "18:30"
            // gives 18 and 30.
            String time = timetxt3.getText().toString();
            String[] time_split = time.split(":");

            // Converts the reminder's Persian date to the civil date AlarmManager needs; e.g.
            // 1402/1/1 converts to 2023-03-21.
            PersianDate p =  new PersianDate(Integer.valueOf(year3.getText().toString()),Integer.valueOf(month3.getText().toString()),Integer.valueOf(day3.getText().toString()));
            CivilDate c = DateConverter.persianToCivil(p);

            // Starts from now, then overwrites the date, hour, minute and second, while
            // milliseconds keep their current value. Calendar months count from 0, hence
            // getMonth()-1: civil month 3 becomes MARCH.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.DAY_OF_MONTH, c.getDayOfMonth());
            calendar.set(Calendar.MONTH, c.getMonth()-1);
            calendar.set(Calendar.YEAR, c.getYear());
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
            calendar.set(Calendar.SECOND, 0);

            Intent _intent = new Intent(getContext(),AlarmReceiverActivity.class);
            _intent.putExtra("title",meeting.getTitle());
            _intent.putExtra("date",meeting.getDate_remind());
            _intent.putExtra("time",meeting.getTime_remind());
            // The alarm intent carries the reminder date and time, not the meeting's own date. The
            // request code is the meeting's id negated, so it never equals an event's; the flag
            // works the same way as in addEvent.
            PendingIntent _pendingIntent = PendingIntent.getActivity(getContext(),-meeting.getId(), _intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager _alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
            // A single wake-up alarm at the reminder date and time, with no repeat.
            _alarmManager.set(AlarmManager.RTC_WAKEUP , calendar.getTimeInMillis(), _pendingIntent);



            Toast.makeText(context.getApplicationContext(),"جلسه شما با موفقیت ثبت شد",Toast.LENGTH_LONG).show();

            try
            {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
            catch (Exception e) { }

        }
    }

    /**
     * Validates the title and saves the event with its repeat settings. It then schedules alarms:
     * one per checked weekday for daily, one that repeats every 30 days for monthly, and a single
     * alarm otherwise.
     */
    public void addEvent(){
        if (title.getText().toString().equals("")){
            snackbar = Snackbar.make(view,"لطفا عنوان را وارد کنید",Snackbar.LENGTH_LONG);
            snackbar.show();
        }else{
            EVENT event = new EVENT();
            event.setTitle(title.getText().toString());
            event.setDate(year.getText().toString()+"/"+month.getText().toString()+"/"+day.getText().toString());
            Log.e("Date",event.getDate());
            event.setTime(timetxt.getText().toString());
            // Encodes the repeat for storage. Daily joins the checked weekday names, each after a
            // comma (monday and friday give ",monday,firday"; none gives an empty string), monthly
            // stores the wheel position, and datly stores nothing extra. With no repeat radio
            // checked, neither field is set.
            if (daily.isChecked()){
                event.setRepeat("daily");
                String mon = "";
                if (monday.isChecked())
                    mon+=",monday";
                if (tusday.isChecked())
                    mon+=",tusday";
                if (wendsday.isChecked())
                    mon+=",wendsday";
                if (thersday.isChecked())
                    mon+=",thersday";
                if (firday.isChecked())
                    mon+=",firday";
                if (saterday.isChecked())
                    mon+=",saterday";
                if (sunday.isChecked())
                    mon+=",sunday";
                event.setRepeat_day(mon);
            }else if (datly.isChecked()){
                event.setRepeat("datly");
            } else if (monthly.isChecked()){
                event.setRepeat("monthly");
                event.setRepeat_day(String.valueOf(monthday.getCurrentItemPosition()));
            }
            // An edit cancels every request code this event can own before new alarms are set:
            // id*8 for single and monthly alarms, and id*8+1 to id*8+7 for weekdays
            // (Calendar.SUNDAY is 1, SATURDAY is 7). For example, id 5 covers 40 to 47.
            if (lastevent == null)
                event.setId((int) db.AddEvent(event));
            else {
                event.setId(lastevent.getId());
                db.UpdateEvent(event);
                for (int code = 0; code < 8; code++)
                    ReminderFragment.DeleteAlarm(event.getId()*8+code);
            }

            // The same H:M split as the meeting path, and the event's Persian date is converted to
            // civil in the same way.
            String time = timetxt.getText().toString();
            String[] time_split = time.split(":");

            PersianDate p =  new PersianDate(Integer.valueOf(year.getText().toString()),Integer.valueOf(month.getText().toString()),Integer.valueOf(day.getText().toString()));
            CivilDate c = DateConverter.persianToCivil(p);

            // The offset from the Persian day to the civil day of the chosen date; e.g. 1402/1/1
            // is 21 March, so the offset is 21 - 1 = 20. Only the monthly branch uses it.
            int persian_civil_diff = c.getDayOfMonth() - p.getDayOfMonth();
            Log.e("persian_civil_diff",String.valueOf(persian_civil_diff));

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calendar.setTimeInMillis(System.currentTimeMillis());



            // This PendingIntent, under code id*8, is used only by the single-alarm branch below;
            // setRepeating builds its own PendingIntent from the same intent.
            Intent _intent = new Intent(getContext(),AlarmReceiverActivity.class);
            _intent.putExtra("title",event.getTitle());
            _intent.putExtra("date",event.getDate());
            _intent.putExtra("time",event.getTime());
            // The request code is the event's id times 8 (plus the weekday of a weekly alarm), so
            // it never equals another event's or a meeting's negated id; ReminderFragment.DeleteAlarm
            // cancels by it. FLAG_CANCEL_CURRENT drops any existing PendingIntent with the same
            // code and matching intent, so the new title, date and time extras are the ones delivered.
            PendingIntent _pendingIntent = PendingIntent.getActivity(getContext(),event.getId()*8, _intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager _alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);

            if (daily.isChecked()){
                if (monday.isChecked()){
                    // DAY_OF_WEEK takes Calendar's weekday constants. The same calendar object is
                    // reused by each checked day below, and each block overwrites its fields.
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    // Each checked weekday has its own alarm, under the request code id*8 plus
                    // its DAY_OF_WEEK, repeating every week from its next occurrence.
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.MONDAY, _intent);
                }
                if (tusday.isChecked()){
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.TUESDAY, _intent);
                }
                if (wendsday.isChecked()){
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.WEDNESDAY, _intent);
                }
                if (thersday.isChecked()){
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.THURSDAY, _intent);
                }
                if (firday.isChecked()){
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.FRIDAY, _intent);
                }
                if (saterday.isChecked()){
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.SATURDAY, _intent);
                }
                if (sunday.isChecked()){
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    calendar.set(Calendar.MONTH, c.getMonth()-1);
                    calendar.set(Calendar.YEAR, c.getYear());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                    calendar.set(Calendar.SECOND,0);
                    setRepeating(calendar.getTimeInMillis(), 7, event.getId()*8+Calendar.SUNDAY, _intent);
                }
            }else if(monthly.isChecked()){
                // Maps the wheel day onto the civil month of the chosen date using the offset
                // above; e.g. position 9 (day 10) with offset 20 sets day 30. Calendar is lenient
                // by default, so a day past the month's end or below 1 rolls into the next or
                // previous month.
                calendar.set(Calendar.DAY_OF_MONTH, monthday.getCurrentItemPosition()+1+persian_civil_diff);
                calendar.set(Calendar.MONTH, c.getMonth()-1);
                calendar.set(Calendar.YEAR, c.getYear());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                calendar.set(Calendar.SECOND,0);
                // Repeats every 30 times INTERVAL_DAY, a fixed span rather than a calendar month,
                // under the event's base code.
                setRepeating(calendar.getTimeInMillis(), 30, event.getId()*8, _intent);
            }
            else {
                // Covers datly, or no repeat chosen: one wake-up alarm at the picked civil date
                // and time.
                calendar.set(Calendar.DAY_OF_MONTH, c.getDayOfMonth());
                calendar.set(Calendar.MONTH, c.getMonth()-1);
                calendar.set(Calendar.YEAR, c.getYear());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_split[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time_split[1]));
                calendar.set(Calendar.SECOND,0);
                _alarmManager.set(AlarmManager.RTC_WAKEUP , calendar.getTimeInMillis(), _pendingIntent);
            }




            Toast.makeText(context.getApplicationContext(), "رویداد شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();

            try
            {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
            catch (Exception e) { }

        }
    }

    /**
     * Sets a repeating alarm every interval days from its first occurrence that is not yet past.
     */
    private void setRepeating(long time, int days, int requestCode, Intent intent) {
        // Moves a past start forward by whole intervals until it is now or later; e.g. a weekly
        // time from three days ago moves four days ahead. Callers pass 7 or 30, so each step is
        // positive and the loop ends.
        while (time < System.currentTimeMillis())
            time += AlarmManager.INTERVAL_DAY*days;
        AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm repeats every days times INTERVAL_DAY milliseconds, e.g. 7 days is 604800000
        // ms. Each call uses its own request code, so the weekday alarms of one event do not
        // replace each other.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP , time, AlarmManager.INTERVAL_DAY*days,
                PendingIntent.getActivity(getContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
