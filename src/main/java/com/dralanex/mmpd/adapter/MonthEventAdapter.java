/*
 * Shows a month's occasions in a list of two-line rows. Unlike the reminder adapters it recycles
 * convertView, and it has no listeners or writes. The date text passes through Utils.formatNumber,
 * which turns its Latin digits into Persian ones.
 */
package com.dralanex.mmpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.util.Utils;

import java.util.List;

/**
 * One row per occasion of the month: its "month/day" date and its title. The list is kept by
 * reference, so changes to it show after notifyDataSetChanged.
 */
public class MonthEventAdapter extends BaseAdapter {
    Context context;
    List<EVENT> events;
    Utils utils;

    public MonthEventAdapter(Context context, List<EVENT> events) {
        this.context = context;
        this.events = events;
        // The app-wide Utils singleton, used here only for digit conversion.
        utils = Utils.getInstance(context);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled below, and both text views are set on every call, so no stale
        // text remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_month_event, parent, false);
        // A date such as "1/13" keeps its slash and gets Persian digits from formatNumber.
        EVENT event = events.get(position);
        ((TextView) row.findViewById(R.id.date)).setText(utils.formatNumber(event.getDate()));
        ((TextView) row.findViewById(R.id.title)).setText(event.getTitle());
        return row;
    }
}
