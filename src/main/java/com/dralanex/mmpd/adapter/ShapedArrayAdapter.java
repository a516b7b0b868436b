/*
 * ArrayAdapter fills each row from its object's toString. getView then rewrites that text through
 * Utils.shape, on every bind, whether the row is new or recycled.
 */
package com.dralanex.mmpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralanex.mmpd.util.Utils;

/**
 * An ArrayAdapter over a single TextView row whose text is passed through Utils.shape.
 */
public class ShapedArrayAdapter<T> extends ArrayAdapter<T> {

    public ShapedArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a text view id, ArrayAdapter requires the row's root to be a TextView, so this
        // cast matches what the base class already needs.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(Utils.getInstance(getContext()).shape(view.getText().toString()));
        return view;
    }
}
