/*
 * Drives the calendar home screen: a month ViewPager, a panel for the selected day in Persian,
 * Gregorian and Islamic form, that day's prayer times and events, and a grid of shortcut tiles.
 * Every path that changes the selected day ends in selectDay, which fills the panel, calls
 * setOwghat and showEvent, and toggles the back-to-today button. Month pages are numbered around
 * page 2500, and the offset from it is sent to the month pages by LocalBroadcastManager from
 * onPageSelected, bringDate and bringTodayYearMonth. The tile lists are static, so they are shared
 * by every instance of this fragment and outlive it.
 */
package com.dralanex.mmpd.view.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.github.praytimes.Clock;
import com.github.praytimes.Coordinate;
import com.github.praytimes.PrayTime;
import com.github.praytimes.PrayTimesCalculator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.CalendarAdapter;
import com.dralanex.mmpd.adapter.WigetAdapter;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.RightAlignedHorizontalScrollView;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.function.show_home;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.WIGET;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the three date views and as the page-change listener for the
 * month pager, so both callbacks are wired to this same object in onCreateView.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    Context context;
    private Utils utils;
    private TextView gregorianDate;
    private TextView islamicDate;
    private TextView shamsiDate;
    private TextView weekDayName;
    private TextView fajrTextView;
    private TextView sunriseTextView;
    private TextView dhuhrTextView;
    private TextView asrTextView;
    private TextView sunsetTextView;
    private TextView maghribTextView;
    private TextView ishaTextView;
    private TextView midnightTextView;
    private TextView holidayTitle;
    private TextView eventTitle;
    private LinearLayout event;
    private LinearLayout owghat;
    private Calendar calendar = Calendar.getInstance();
    private ViewPager monthViewPager;
    private PrayTimesCalculator prayTimesCalculator;
    private Coordinate coordinate;
    /**
     * Month offset of the shown page from page 2500, so 0 is the current month; it is set by
     * onPageSelected and bringDate and returned by getViewPagerPosition.
     */
    private int viewPagerPosition;
    FloatingActionButton fabtoday;
    Animation go_down;
    Animation go_up;
    DatabaseHelper db;
    /**
     * Reused by every showEvent call, which clears it first, so it only ever holds the events of
     * the last selected day.
     */
    List<EVENT> list =  new ArrayList<EVENT>();
    AppCompatImageView next;
    AppCompatImageView prev;
    /**
     * Captured once at creation and used only for the toolbar title; selectDay and bringDate ask
     * utils for a fresh today instead.
     */
    PersianDate today;
    RightAlignedHorizontalScrollView scroller;
    /**
     * Static, so the recycler and its adapter can be reached without an instance; each
     * onCreateView replaces both.
     */
    public static RecyclerView wigetRecycle;
    public static WigetAdapter wigetadapter;
    /**
     * Catalog of the ten tiles with ids 1 to 10, filled only while empty, so entry n sits at index
     * n-1 and that lookup stays valid for the life of the process.
     */
    public static List<WIGET> wigetList = new ArrayList<>();
    /**
     * The tiles actually shown, in the saved order, followed by the add tile with id 0.
     */
    public static List<WIGET> wigetListshow = new ArrayList<>();
    public static List<WIGET> wigetListNotShow = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        context=getContext();
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        utils=Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        viewPagerPosition =0;

        // The helper must be prepared here, before selectDay at the end of this method runs its
        // first getIslamic and getDayEvent queries.
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            // An IOException is only logged; view creation continues either way.
            Log.e("TAG",e.getMessage());
        }
        go_down= AnimationUtils.loadAnimation(getContext(),R.anim.go_down);
        go_up= AnimationUtils.loadAnimation(getContext(),R.anim.go_up);
        fabtoday=view.findViewById(R.id.todayfab);
        // Starts hidden because the screen opens on today; selectDay shows it whenever another day
        // is selected.
        fabtoday.setVisibility(View.GONE);
        fabtoday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the pager and the selection to today, which also hides this button
                // through selectDay.
                bringTodayYearMonth();
                fabtoday.startAnimation(go_down);
            }
        });
        gregorianDate = view.findViewById(R.id.gregorian_date);
        islamicDate = view.findViewById(R.id.islamic_date);
        shamsiDate = view.findViewById(R.id.shamsi_date);
        weekDayName = view.findViewById(R.id.week_day_name);
        fajrTextView = view.findViewById(R.id.fajr);
        dhuhrTextView = view.findViewById(R.id.dhuhr);
        asrTextView = view.findViewById(R.id.asr);
        maghribTextView = view.findViewById(R.id.maghrib);
        ishaTextView = view.findViewById(R.id.isgha);
        sunriseTextView = view.findViewById(R.id.sunrise);
        sunsetTextView = view.findViewById(R.id.sunset);
        midnightTextView = view.findViewById(R.id.midnight);
        eventTitle = view.findViewById(R.id.event_title);
        holidayTitle = view.findViewById(R.id.holiday_title);
        owghat = view.findViewById(R.id.linoghat);
        event = view.findViewById(R.id.linevent);

        final TextView eventTV = view.findViewById(R.id.eventTV);
        final TextView oghatTV = view.findViewById(R.id.oghatTV);
        // The two tab labels switch between the prayer-time panel and the event panel; the active
        // label takes R.color.bg and the other takes the day-name color.
        eventTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owghat.setVisibility(View.GONE);
                event.setVisibility(View.VISIBLE);
                eventTV.setTextColor(getResources().getColor(R.color.bg));
                oghatTV.setTextColor(getResources().getColor(R.color.dark_text_day_name));
            }
        });
        oghatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owghat.setVisibility(View.VISIBLE);
                event.setVisibility(View.GONE);
                eventTV.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                oghatTV.setTextColor(getResources().getColor(R.color.bg));
            }
        });
        monthViewPager = view.findViewById(R.id.calendar_pager);
        // May be null when no location has been chosen; setOwghat then leaves the prayer times as
        // they were, and the warning dialog below may be offered.
        coordinate=utils.getCoordinate();
        prayTimesCalculator = new PrayTimesCalculator(utils.getCalculationMethod());
        monthViewPager.setAdapter(new CalendarAdapter(getChildFragmentManager()));
        // page 2500 is the current month
        monthViewPager.setCurrentItem(2500);
        // The listener is added after the jump to page 2500, so that first jump sends no
        // broadcast; bringTodayYearMonth at the end of this method sends it.
        monthViewPager.addOnPageChangeListener(this);
        // Tapping any of the three date texts copies it through onClick below.
        this.gregorianDate.setOnClickListener(this);
        this.islamicDate.setOnClickListener(this);
        this.shamsiDate.setOnClickListener(this);
        String cityName = utils.getCityName(false);
        // The city name, when set, is appended in brackets to the prayer-time tab label.
        if (!TextUtils.isEmpty(cityName)) {
            TextView tv = view.findViewById(R.id.oghatTV);
            tv.append(" ("+utils.shape(cityName) + ")") ;
        }
        today = utils.getToday();
        utils.setActivityTitleAndSubtitle(getActivity(), utils.getMonthName(today), utils.formatNumber(today.getYear()));
        scroller=view.findViewById(R.id.scroller);

        // The nine radio buttons below differ only in the view id they pass to show_home.show,
        // always with 1 as the last argument.
        RadioButton Quran = view.findViewById(R.id.qoran);
        Quran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.qoran,1);
            }
        });
        RadioButton hadis = view.findViewById(R.id.hadis);
        hadis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.hadis,1);
            }
        });
        RadioButton moshavare = view.findViewById(R.id.moshavere);
        moshavare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.moshavere,1);
            }
        });
        RadioButton sire = view.findViewById(R.id.sire);
        sire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.sire,1);
            }
        });
        RadioButton sokhan = view.findViewById(R.id.sokhan);
        sokhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.sokhan,1);
            }
        });
        RadioButton velayat = view.findViewById(R.id.velayat);
        velayat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.velayat,1);
            }
        });
        RadioButton shohada = view.findViewById(R.id.shohada);
        shohada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.shohada,1);
            }
        });
        RadioButton ahkam = view.findViewById(R.id.ahkam);
        ahkam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.ahkam,1);
            }
        });
        RadioButton qa = view.findViewById(R.id.qa);
        qa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.qa,1);
            }
        });
        next=view.findViewById(R.id.next);
        prev=view.findViewById(R.id.prev);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow jumps the horizontal scroller to its far right or far left edge in
                // one step rather than scrolling a page.
                scroller.fullScroll(View.FOCUS_RIGHT);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroller.fullScroll(View.FOCUS_LEFT);
            }
        });

        wigetRecycle=view.findViewById(R.id.wigetRecycle);
        // Tiles are laid out three per row in a vertical staggered grid.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        wigetRecycle.setLayoutManager(mLayoutManager);
        WIGET wiget=null;
        WIGET wiget1=null;
        WIGET wiget2=null;
        WIGET wiget3=null;
        // Holds the shown tile ids as a comma-separated list of catalog ids, such as "1,2,3", or
        // null when nothing has been saved yet.
        String saved=SharedPref.getDefaults("wiget",context);
        Log.e("saved",saved+"");
         // The add tile is built anew on each call and is always appended last, whichever branch
         // runs below.
         wiget=new WIGET();
            wiget.setId(0);
            wiget.setText("افزودن");
            wiget.setIcon(R.drawable.ic_action_add);
            wiget1=new WIGET();
            wiget2=new WIGET();
            wiget3=new WIGET();
        // The catalog is filled only on the first creation in a process, so its ten entries are
        // not duplicated when the fragment is recreated.
        if(wigetList.size()==0) {
        wiget1.setId(1);
        wiget1.setText("یادآوری");
        wiget1.setIcon(R.drawable.remember);
            wigetList.add(wiget1);
        wiget2.setId(2);
        wiget2.setText("اعمال و ادعیه");
        wiget2.setIcon(R.drawable.amal);
            wigetList.add(wiget2);
        wiget3.setId(3);
        wiget3.setText("مناسبت های ماه");
        wiget3.setIcon(R.drawable.monasebat);
            wigetList.add(wiget3);
        WIGET wiget4 = new WIGET();
        wiget4.setId(4);
        wiget4.setText("قطب نما");
        wiget4.setIcon(R.drawable.compas);
            wigetList.add(wiget4);
        WIGET wiget5 = new WIGET();
        wiget5.setId(5);
        wiget5.setText("تبدیل تاریخ");
        wiget5.setIcon(R.drawable.convert);
            wigetList.add(wiget5);
        WIGET wiget6 = new WIGET();
        wiget6.setId(6);
        wiget6.setText("ذکرشمار");
        wiget6.setIcon(R.drawable.doa);
            wigetList.add(wiget6);
        WIGET wiget7 = new WIGET();
        wiget7.setId(7);
        wiget7.setText("چندرسانه ای");
        wiget7.setIcon(R.drawable.multimedia);
            wigetList.add(wiget7);
        WIGET wiget8 = new WIGET();
        wiget8.setId(8);
        wiget8.setText("اطلاعیه ها");
        wiget8.setIcon(R.drawable.info);
            wigetList.add(wiget8);
        WIGET wiget9 = new WIGET();
        wiget9.setId(9);
        wiget9.setText("گنجینه");
        wiget9.setIcon(R.drawable.ganjineh);
            wigetList.add(wiget9);
        WIGET wiget10 = new WIGET();
        wiget10.setId(10);
        wiget10.setText("تنظیمات");
        wiget10.setIcon(R.drawable.setting);
            wigetList.add(wiget10);
        }
        // With nothing saved, the first three catalog tiles plus the add tile are shown, and
        // "1,2,3" is stored so later creations take the other branch.
        if(saved==null){
            wigetListshow.add(wiget1);
            wigetListshow.add(wiget2);
            wigetListshow.add(wiget3);
            wigetListshow.add(wiget);
        SharedPref.setDefaults("wiget","1,2,3",context);
            }
        else {
            // A new list replaces the static one, so tiles from an earlier instance do not pile
            // up; the adapter below receives this new list.
            wigetListshow=new ArrayList<>();
            String [] cat=saved.split(",");
            for(int i=0;i<cat.length;i++){
        try {
            // Each saved id n maps to catalog index n-1: "3,1" shows the entries at index 2 and
            // then 0, followed by the add tile. A token that is not a number, or is outside 1 to
            // 10, throws and is skipped by the empty catch.
            wigetListshow.add(wigetList.get(Integer.valueOf(cat[i])-1));
        }catch (Exception e){}}
            wigetListshow.add(wiget);
            }
        wigetadapter=new WigetAdapter(getContext(),wigetListshow);
        wigetRecycle.setAdapter(wigetadapter);

        // The location warning is built on every creation but shown only when no coordinate is set
        // and utils.getThemeChange() returns true.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("هشدار");
        builder.setMessage("لطفا از قسمت تنظیمات محل زندگی خود را انتخاب کنید");
        builder.setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // Replaces the main holder with the preferences screen and updates
                    // MainActivity's static icon, menu position 11 and holder visibility so they
                    // match. Any exception in this block is swallowed and the dialog simply
                    // closes.
                    FragmentTransaction tr = getFragmentManager().beginTransaction();
                    tr.replace(R.id.fragment_holder, new ApplicationPreferenceFragment(), ApplicationPreferenceFragment.class.getName());
                    // commitAllowingStateLoss lets the switch happen even after the activity has
                    // saved its state, at the cost of the change being lost if that state is later
                    // restored.
                    tr.commitAllowingStateLoss();
                    MainActivity.img.setImageResource(MainActivity.Tool_Pic[11]);
                    MainActivity.menuPosition =11;
                    MainActivity.fragment_holder_cal.setVisibility(View.GONE);
                    MainActivity.fragment_holder.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }

            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        if(coordinate==null&&!dialog.isShowing()&&utils.getThemeChange()) {
            dialog.show();
            // Clearing the flag right after showing keeps the warning from reappearing on later
            // creations until the flag is set again.
            utils.ThemeChange(false);
        }
        // Must come last: selectDay, which this reaches, uses every view, the database, the
        // coordinate and the calculator set up above.
        bringTodayYearMonth();
        return view;
    }

    public void addMeetingOnCalendar(PersianDate persianDate){
        Utils.getInstance(context).getDays(0);

    }

    /**
     * The argument is a page delta, animated. With the page mapping in bringDate, where later
     * pages hold earlier months, changeMonth(-1) from page 2500 moves to page 2499, the next
     * month. onPageSelected then broadcasts the new offset.
     */
    public void changeMonth(int newMonth) {
        monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + newMonth, true);
    }


    /**
     * Records the day in MainActivity, fills the three date texts and the weekday, then shows
     * prayer times and events. The Islamic date must be resolved first because showEvent matches
     * the lunar table by it.
     */
    public void selectDay(PersianDate persianDate) {
        MainActivity.setSelectedPersianDate(persianDate);
        this.weekDayName.setText(this.utils.shape(this.utils.getWeekDayName(persianDate)));
        this.shamsiDate.setText(this.utils.shape(this.utils.dateToString(persianDate)));
        CivilDate gregorianCalendar = DateConverter.persianToCivil(persianDate);
        IslamicDate islamic =db.getIslamic(persianDate);
        // A day without a tbMain row has its lunar date computed instead.
        if (islamic == null)
            islamic = DateConverter.persianToIslamic(persianDate);
        this.gregorianDate.setText(this.utils.shape(this.utils.dateToString(gregorianCalendar)));
        this.islamicDate.setText(this.utils.shape(this.utils.dateToString(islamic)));
        // The button animation plays only on a change of state, so selecting today twice, or two
        // other days in a row, does not replay it.
        if (this.utils.getToday().equals(persianDate)) {
            if(fabtoday.getVisibility()==View.VISIBLE) {
                fabtoday.startAnimation(go_down);
                fabtoday.setVisibility(View.GONE);
            }

            if(this.utils.iranTime) {
                weekDayName.setText(weekDayName.getText());
            }
        } else {
            if(fabtoday.getVisibility()==View.GONE) {
                fabtoday.setVisibility(View.VISIBLE );
                fabtoday.startAnimation(go_up);
            }
        }
        setOwghat(gregorianCalendar);
        showEvent(persianDate,islamic,gregorianCalendar);
    }

    /**
     * Hands an all-day event to whichever app handles an ACTION_INSERT for calendar events, with
     * the day summary as its description. Begin and end are the same instant.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addEventOnCalendar(PersianDate persianDate) {
        Intent intentCalendar = new Intent(Intent.ACTION_INSERT);
        intentCalendar.setData(CalendarContract.Events.CONTENT_URI);
        CivilDate gDate = DateConverter.persianToCivil(persianDate);
        intentCalendar.putExtra(CalendarContract.Events.DESCRIPTION, utils.dayTitleSummary(persianDate));
        Calendar beginTime = Calendar.getInstance();
        // Calendar months are 0-based, so Gregorian month 3 is set as 2; only year, month and day
        // are set, so the hour stays at the time this Calendar was created.
        beginTime.set(gDate.getYear(), gDate.getMonth() - 1, gDate.getDayOfMonth());
        intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
        intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime.getTimeInMillis());
        intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        startActivity(intentCalendar);
    }

    /**
     * Events come from three tables, matched by month and day only, so they recur every year: "s"
     * by the Persian date, "g" by the Islamic date, and "m" by the Gregorian date. Holidays and other
     * events are gathered separately, one title per line.
     */
    private void showEvent(PersianDate persianDate,IslamicDate islamic,CivilDate gDate) {
        // Events are appended in Persian, then Islamic, then Gregorian order, and that order is
        // kept within each block of text.
        list.clear();
        list.addAll(db.getDayEvent(persianDate.getMonth(),persianDate.getDayOfMonth(),"s"));
        list.addAll(db.getDayEvent(islamic.getMonth(),islamic.getDayOfMonth(),"g"));
        list.addAll(db.getDayEvent(gDate.getMonth(),gDate.getDayOfMonth(),"m"));
        String holiday="";
        String event="";
        // Titles are joined with newlines per kind: holidays A and B with the event C give holiday
        // "A\nB" and event "C".
        for (int i=0;i<list.size();i++){
            if(list.get(i).getHoliday()==1){
                if(holiday.equals(""))
                    holiday=list.get(i).getTitle();
                else
                    holiday+="\n"+list.get(i).getTitle();
            }
            else {
                if(event.equals(""))
                    event=list.get(i).getTitle();
                else
                    event+="\n"+list.get(i).getTitle();
            }
        }
        // Both views are hidden first so that a day with no events does not keep showing the
        // previous day's titles.
        holidayTitle.setVisibility(View.GONE);
        eventTitle.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(holiday)) {
            holidayTitle.setText(utils.shape(holiday));
            holidayTitle.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(event)) {
            eventTitle.setText(utils.shape(event));
            eventTitle.setVisibility(View.VISIBLE);
        }
    }

    private void setOwghat(CivilDate gDate) {
        // With no coordinate the prayer-time texts keep whatever they showed before.
        if (coordinate == null){
            return;
        }
        // The same 1-based to 0-based month shift applies here. calendar is reused across calls,
        // and only its year, month and day change.
        calendar.set(gDate.getYear(), gDate.getMonth()-1, gDate.getDayOfMonth());
        Date date = calendar.getTime();
        // The calculator uses the method read from utils at creation, so a changed method applies
        // only to a newly created fragment.
        Map<PrayTime, Clock> prayTimes = prayTimesCalculator.calculate(date, coordinate);
        fajrTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.FAJR)));
        sunriseTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.SUNRISE)));
        dhuhrTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.DHUHR)));
        asrTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.ASR)));
        sunsetTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.SUNSET)));
        maghribTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.MAGHRIB)));
        ishaTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.ISHA)));
        midnightTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.MIDNIGHT)));
    }

    /**
     * Only the date views registered in onCreateView reach this listener; the shown text is copied
     * through utils.copyToClipboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today:
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                utils.copyToClipboard(v);
                break;
        }
    }


    /**
     * Sends Integer.MAX_VALUE as the month field and -1 as the day before moving the pager. If the
     * pager is not already on page 2500, the jump also triggers onPageSelected, which sends offset
     * 0.
     */
    private void bringTodayYearMonth() {
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        if (monthViewPager.getCurrentItem() != 2500)
            monthViewPager.setCurrentItem(2500);
        // Selects today from a fresh utils.getToday() call, not the today field, so the day shown
        // is current even if the fragment has been open across midnight.
        selectDay(utils.getToday());
    }

    public void bringDate(PersianDate persianDate) {
        PersianDate today = utils.getToday();
        // The offset grows as the target date goes back in time. With today 1402/05 and target
        // 1401/11 it is (1402-1401)*12+5-11 = 6, so the pager goes to page 2506.
        viewPagerPosition = (today.getYear() - persianDate.getYear()) * 12 + today.getMonth() - persianDate.getMonth();
        monthViewPager.setCurrentItem(viewPagerPosition + 2500);

        // If the page changed, onPageSelected may already have broadcast this offset with day -1;
        // this broadcast adds the actual day of month to select.
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", viewPagerPosition);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", persianDate.getDayOfMonth());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        selectDay(persianDate);
    }

    public void setMeetingOnCalendar(){

    }
    public void updateView(){

    }
    @Override
    public void onPageSelected(int position) {
        // Turns the page number back into an offset, so page 2501 gives 1, and asks for no
        // particular day with -1.
        viewPagerPosition = position - 2500;
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", viewPagerPosition);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * Returns the offset last set by onPageSelected or bringDate, not a raw page index.
     */
    public int getViewPagerPosition() {
        return viewPagerPosition;
    }

    /**
     * Both buttons open the reminder screen and differ only in the static ReminderFragment.type
     * they set. The type must be set before the fragment is created and committed so the new
     * fragment can read it.
     */
    public void addEventOrMeetingOnCalendar(final PersianDate persianDate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("شمیم یار");
        builder.setMessage("لطفاً گزینه موردنظر خود را انتخاب کنید");
        builder.setPositiveButton("یادآوری", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Requires the fragment's context to be an AppCompatActivity, or the cast throws
                // ClassCastException.
                FragmentManager fragmentManager=((AppCompatActivity) CalendarFragment.this.context).getSupportFragmentManager();
                // Pops the whole back stack so the reminder screen replaces the main holder with
                // nothing left under it.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction tr =fragmentManager.beginTransaction();
                ReminderFragment.type="event";
                tr.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                // MainActivity's menu position and holder visibility are updated together so its
                // static state matches the screen now shown.
                MainActivity.menuPosition =4;
                tr.commitAllowingStateLoss();
                MainActivity.fragment_holder_cal.setVisibility(View.GONE);
                MainActivity.fragment_holder.setVisibility(View.VISIBLE);
            }
        });
        builder.setNegativeButton("جلسه", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FragmentManager fragmentManager=((AppCompatActivity) CalendarFragment.this.context).getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction tr =fragmentManager.beginTransaction();
                ReminderFragment.type="meeting";
                tr.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                MainActivity.menuPosition =4;
                tr.commitAllowingStateLoss();
                MainActivity.fragment_holder_cal.setVisibility(View.GONE);
                MainActivity.fragment_holder.setVisibility(View.VISIBLE);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();


    }
}
