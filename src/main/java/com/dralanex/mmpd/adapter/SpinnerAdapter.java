package com.dralanex.mmpd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The phrases of the zekr counter: the closed spinner and its drop-down both show each phrase in
 * the given row layout, whose root is a TextView.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, List<String> zekres) {
        super(context, resource, zekres);
    }
}
