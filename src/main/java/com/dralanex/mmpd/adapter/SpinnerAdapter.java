package com.dralanex.mmpd.adapter;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class SpinnerAdapter extends android.widget.ArrayAdapter<String> {
    public SpinnerAdapter(android.content.Context context, int resource, java.util.List<String> objects) {
        super(context, resource, objects);
    }
}
