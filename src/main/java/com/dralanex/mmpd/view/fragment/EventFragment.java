/*
 * Lists the events of one month, where a month is the pair of a zero-based Persian month index
 * (digitmonth) and an Islamic month number (digitmontha). onCreateView opens the database, derives
 * both values from today's date, loads that month's events through getMonthEvent, sorts them by
 * day and binds them to the list. The arrow and label handlers step the pair forward or back and
 * reload it. The search button narrows the current month's events by title, and tapping a row
 * shows its message. All handlers share digitmonth, digitmontha, list and adapter, so each must
 * leave them consistent.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.MonthEventAdapter;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.show_message;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventFragment extends Fragment {
    /**
     * Zero-based index into the months array. Queries pass it plus one, so 0 asks for month 1.
     */
    int digitmonth = 0;
    /**
     * The step arithmetic below keeps this between 1 and 12. It moves along with digitmonth and is
     * not recomputed on each step.
     */
    int digitmontha = 0;
    /**
     * The events now on screen. Row clicks index into it, so its order has to match what the
     * adapter shows.
     */
    List<EVENT> list = new ArrayList<>();
    /**
     * The unfiltered events of the current month, fetched again on every search.
     */
    List<EVENT> maineventList = new ArrayList<>();

    Utils utils;
    Button month, searchBtn;
    ImageView next, prev;
    DatabaseHelper db;
    ListView eventLV;
    EditText searchEdt;
    MonthEventAdapter adapter;
    Context context;
    TextView nexttxt, prevtxt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_event_monthly, container, false);
        context = getContext();
        // The database lives under the app's files directory and is prepared before any query. An
        // IOException is logged and setup goes on.
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException ex) {
            Log.e("TAG", ex.getMessage());
        }

        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        eventLV = view.findViewById(R.id.eventlist);
        searchBtn = view.findViewById(R.id.SearchBtn);
        month = view.findViewById(R.id.month);
        searchEdt = view.findViewById(R.id.searchEdt);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        prevtxt = view.findViewById(R.id.prevtxt);
        nexttxt = view.findViewById(R.id.nexttxt);
        // Kept final because the handlers reuse today's year and day whenever they wrap past the
        // end or the start of the year.
        final PersianDate persian = utils.getToday();
        IslamicDate islamic = db.getIslamic(persian);
        // A day without a tbMain row has its lunar date computed instead.
        if (islamic == null)
            islamic = DateConverter.persianToIslamic(persian);
        digitmontha = islamic.getMonth();
        final String[] months = utils.monthsNamesOfCalendar(persian);
        String date = utils.shape(utils.getMonthName(persian));
        month.setText(date);

        // Finds today's month among the names by exact match with the shaped label. If today falls
        // in the third month, months[2] matches and digitmonth becomes 2. If nothing matches,
        // digitmonth stays 0.
        for (int i = 0; i < months.length; i++) {
            if (months[i].equals(date)) {
                digitmonth = i;
            }
        }

        // run() executes the Runnable at once on the calling thread, so the list and adapter are
        // in place before the listeners below are set and before the view is returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                list = db.getMonthEvent(digitmonth + 1, digitmontha);
                // Orders events by day of month, ascending, comparing the days as integers.
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        }).run();


        eventLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is looked up in list as it stands after the last load or search.
                show_message.show(context, list.get(position).getMassage());
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within the year both months step by one, the lunar month from 12 to 1. Past
                // month 12 the Persian index wraps to 0, and the Islamic month is looked up again
                // from Persian month 1 of today's year, using today's day.
                if (digitmonth < 11) {
                    digitmonth++;
                    // Lunar step forward: 5 becomes 5 % 12 + 1 = 6, and 12 becomes 0 + 1 = 1.
                    digitmontha = digitmontha % 12 + 1;
                } else {
                    digitmonth = 0;
                    PersianDate persian1 = new PersianDate(persian.getYear(), 1, persian.getDayOfMonth());
                    IslamicDate islamic = db.getIslamic(persian1);
                    if (islamic == null)
                        islamic = DateConverter.persianToIslamic(persian1);
                    digitmontha = islamic.getMonth();
                }
                month.setText(months[digitmonth]);
                // list is replaced, not refilled. The cleared old list stays with the old adapter,
                // and the reloaded events go to a new adapter built below.
                list.clear();
                list = db.getMonthEvent(digitmonth + 1, digitmontha);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // Same step as the next arrow, so tapping the label acts like the arrow. A change to one
        // handler must also be made to the other.
        nexttxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (digitmonth < 11) {
                    digitmonth++;
                    digitmontha = digitmontha % 12 + 1;
                } else {
                    digitmonth = 0;
                    PersianDate persian1 = new PersianDate(persian.getYear(), 1, persian.getDayOfMonth());
                    IslamicDate islamic = db.getIslamic(persian1);
                    if (islamic == null)
                        islamic = DateConverter.persianToIslamic(persian1);
                    digitmontha = islamic.getMonth();
                }
                month.setText(months[digitmonth]);
                list.clear();
                list = db.getMonthEvent(digitmonth + 1, digitmontha);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // Both months step back by one, the lunar month from 1 to 12. Below month 1 the index
        // wraps to 11, and the Islamic month is looked up from Persian month 12 of today's year,
        // using today's day, or the 29th, which every Esfand has.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (digitmonth > 0) {
                    digitmonth--;
                    // Lunar step back: 5 becomes (5 + 10) % 12 + 1 = 4, and 1 becomes 11 % 12 + 1
                    // = 12.
                    digitmontha = (digitmontha + 10) % 12 + 1;
                } else {
                    digitmonth = 11;
                    PersianDate persian1 = new PersianDate(persian.getYear(), 12, Math.min(persian.getDayOfMonth(), 29));
                    IslamicDate islamic = db.getIslamic(persian1);
                    if (islamic == null)
                        islamic = DateConverter.persianToIslamic(persian1);
                    digitmontha = islamic.getMonth();
                }
                month.setText(months[digitmonth]);
                list.clear();
                list = db.getMonthEvent(digitmonth + 1, digitmontha);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // Same as the prev arrow's handler, for the label beside it; keep the two identical.
        prevtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (digitmonth > 0) {
                    digitmonth--;
                    digitmontha = (digitmontha + 10) % 12 + 1;
                } else {
                    digitmonth = 11;
                    PersianDate persian1 = new PersianDate(persian.getYear(), 12, Math.min(persian.getDayOfMonth(), 29));
                    IslamicDate islamic = db.getIslamic(persian1);
                    if (islamic == null)
                        islamic = DateConverter.persianToIslamic(persian1);
                    digitmontha = islamic.getMonth();
                }
                month.setText(months[digitmonth]);
                list.clear();
                list = db.getMonthEvent(digitmonth + 1, digitmontha);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // Searches only the selected month. Its events are fetched again, those whose title
        // contains the query are put into list and sorted by day, and the existing adapter is
        // notified. The list view stays hidden while this runs.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventLV.setVisibility(View.GONE);
                // Fetching again means a second search starts from the whole month, not from the
                // previous result.
                maineventList = db.getMonthEvent(digitmonth + 1, digitmontha);
                list.clear();
                String query;
                for (int i = 0; i < maineventList.size(); i++) {
                    // Persian kaf/yeh to their Arabic forms used in the stored titles
                    query = searchEdt.getText().toString().replace("\u06a9", "\u0643").replace("\u06cc", "\u064a");
                    // contains is a case-sensitive substring test, so the query matches anywhere
                    // inside a title.
                    if (maineventList.get(i).getTitle().contains(query)) {
                        list.add(maineventList.get(i));
                    }
                }
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                // Here the existing adapter is kept and only notified, unlike the arrow handlers,
                // which build a new one.
                adapter.notifyDataSetChanged();
                eventLV.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
