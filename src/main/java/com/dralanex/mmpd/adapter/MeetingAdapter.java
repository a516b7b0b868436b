package com.dralanex.mmpd.adapter;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class MeetingAdapter extends android.widget.ArrayAdapter<com.dralanex.mmpd.item.MEETING> {
    public MeetingAdapter(android.content.Context context, java.util.List<com.dralanex.mmpd.item.MEETING> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
