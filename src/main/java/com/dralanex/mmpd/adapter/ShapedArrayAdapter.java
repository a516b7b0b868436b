package com.dralanex.mmpd.adapter;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class ShapedArrayAdapter<T> extends android.widget.ArrayAdapter<T> {
    public ShapedArrayAdapter(android.content.Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }
}
