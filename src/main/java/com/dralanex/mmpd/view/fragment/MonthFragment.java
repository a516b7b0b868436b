/*
 * One month page: onCreateView takes the page's offset from its arguments, asks Utils for that
 * month's days and builds a seven-column grid with one cell per day. Taps select a cell and report
 * the day to the parent CalendarFragment, long presses ask it to add an event or meeting, and the
 * header arrows ask it to change month. A local broadcast reaches every page at once: each page
 * clears its selection, and only the page whose offset matches sets the activity title and selects
 * the given day.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.util.Utils;

import java.util.List;

/**
 * One page of the month pager: the day grid of the month that lies offset months before today's,
 * under the weekday names. CalendarFragment's broadcasts tell it when it is current and which day
 * to select.
 */
public class MonthFragment extends Fragment {
    /**
     * 0 is today's month; compared with each broadcast's value to decide whether this page is
     * current.
     */
    private int offset;
    private Utils utils;
    private List<Utils.DayEntity> days;
    /**
     * Cell i shows days.get(i); select() relies on this pairing to restore today's mark.
     */
    private TextView[] cells;
    private CalendarFragment calendarFragment;

    /**
     * The offset goes in the arguments rather than a field, so a page that the framework recreates
     * still finds it in onCreateView.
     */
    public static MonthFragment newInstance(int offset) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        fragment.setArguments(args);
        return fragment;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int value = intent.getIntExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", 0);
            int day = intent.getIntExtra("BROADCAST_FIELD_SELECT_DAY", -1);
            // Integer.MAX_VALUE brings back today's month
            if (value == Integer.MAX_VALUE)
                value = 0;
            // Clearing first means a day selected on another page does not stay marked.
            select(null);
            if (value == offset) {
                setTitle();
                // The day extra is a 1-based day of the month, hence the index day - 1 into cells;
                // -1 means select nothing.
                if (day != -1)
                    select(cells[day - 1]);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month, container, false);
        offset = getArguments().getInt("offset");
        utils = Utils.getInstance(getContext());
        // The cast needs the page to be a child of CalendarFragment; every click handler below
        // calls into it.
        calendarFragment = (CalendarFragment) getParentFragment();
        days = utils.getDays(offset);

        ((TextView) view.findViewById(R.id.month_title)).setText(utils.getMonthName(days.get(0).persianDate)
                + " " + utils.formatNumber(days.get(0).persianDate.getYear()));
        // Later months lie on lower pages.
        view.findViewById(R.id.next).setOnClickListener(v -> calendarFragment.changeMonth(-1));
        view.findViewById(R.id.prev).setOnClickListener(v -> calendarFragment.changeMonth(1));

        LinearLayout grid = view.findViewById(R.id.month_grid);
        LinearLayout row = newRow(grid);
        for (String name : getResources().getStringArray(R.array.week_days)) {
            TextView cell = (TextView) inflater.inflate(R.layout.item_day, row, false);
            cell.setText(name.substring(0, 1));
            cell.setTypeface(null, Typeface.BOLD);
            row.addView(cell);
        }
        cells = new TextView[days.size()];
        row = newRow(grid);
        // Blank cells come before the first day: if day 1 has dayOfWeek 3, three blanks come first
        // and day 1 sits in the fourth column.
        for (int i = 0; i < days.get(0).dayOfWeek; i++)
            row.addView(inflater.inflate(R.layout.item_day, row, false));
        for (int i = 0; i < days.size(); i++) {
            final Utils.DayEntity day = days.get(i);
            // A dayOfWeek of 0 starts a new row, except for day 1, whose row was opened above.
            if (i > 0 && day.dayOfWeek == 0)
                row = newRow(grid);
            TextView cell = (TextView) inflater.inflate(R.layout.item_day, row, false);
            cell.setText(day.num);
            if (day.holiday)
                cell.setTextColor(getResources().getColor(R.color.holiday));
            if (day.event)
                cell.setTypeface(null, Typeface.BOLD);
            if (day.meeting)
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.meeting_dot);
            cell.setOnClickListener(v -> {
                select((TextView) v);
                calendarFragment.selectDay(day.persianDate);
            });
            // Returning true consumes the long press, so it is not also handled as a tap.
            cell.setOnLongClickListener(v -> {
                calendarFragment.addEventOrMeetingOnCalendar(day.persianDate);
                return true;
            });
            cells[i] = cell;
            row.addView(cell);
        }
        // Pads the last row to seven cells so its days keep the width of the rows above; e.g. with
        // three leading blanks, a 31-day month ends on a row of six days and one blank.
        while (row.getChildCount() < 7)
            row.addView(inflater.inflate(R.layout.item_day, row, false));
        select(null);

        // Registered with the view and removed in onDestroyView, so broadcasts reach only cells of
        // a live view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private LinearLayout newRow(LinearLayout grid) {
        LinearLayout row = new LinearLayout(getContext());
        // Height 0 with weight 1 gives each row an equal share of the grid's height.
        grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return row;
    }

    /**
     * Marks the cell as selected, or none with null; today keeps its own mark.
     */
    private void select(TextView cell) {
        for (int i = 0; i < cells.length; i++) {
            // Compared by reference; with null no cell matches, so every cell is reset.
            if (cells[i] == cell)
                cells[i].setBackgroundResource(R.drawable.day_selected);
            else
                cells[i].setBackgroundResource(days.get(i).today ? R.drawable.day_today : 0);
        }
    }

    private void setTitle() {
        utils.setActivityTitleAndSubtitle(getActivity(), utils.getMonthName(days.get(0).persianDate),
                utils.formatNumber(days.get(0).persianDate.getYear()));
    }
}
