package com.dralanex.mmpd.adapter;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class MonthEventAdapter extends android.widget.ArrayAdapter<com.dralanex.mmpd.item.EVENT> {
    public MonthEventAdapter(android.content.Context context, java.util.List<com.dralanex.mmpd.item.EVENT> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
