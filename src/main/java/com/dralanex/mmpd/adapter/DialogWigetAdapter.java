/*
 * Shows WIGET items in a dialog, one row each with text and icon. Tapping a row, its text or its
 * icon makes the same selection. The selection dismisses show_wiget.d, appends the item's id to
 * the comma-separated "wiget" preference, inserts the item into CalendarFragment.wigetListshow and
 * refreshes CalendarFragment.wigetadapter. It works only through static fields of show_wiget and
 * CalendarFragment, so these must be set before any tap.
 */
package com.dralanex.mmpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.function.show_wiget;
import com.dralanex.mmpd.item.WIGET;
import com.dralanex.mmpd.view.fragment.CalendarFragment;

import java.util.List;

public class DialogWigetAdapter extends BaseAdapter {
	private List<WIGET> ITEMS;
	private Context activity;
	/**
	 * Static, so all instances share one inflater, and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;

	public DialogWigetAdapter(Context activity, List<WIGET> ITEMS) {
		this.ITEMS = ITEMS;
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return ITEMS.size();
	}

	@Override
	public Object getItem(int position) {
		return ITEMS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call without reusing convertView; position is final so the
	 * listeners below can read it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.item_wiget_dialog, parent, false);

		TextView wiget_txt = vi.findViewById(R.id.wiget_txt);
		ImageView wiget_img = vi.findViewById(R.id.wiget_img);

		wiget_txt.setText(ITEMS.get(position).getText());
		wiget_img.setImageResource(ITEMS.get(position).getIcon());

		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_wiget.d.dismiss();
				WIGET wiget = ITEMS.get(position);
				// The stored value grows by one id per pick, e.g. "3,7" with id 9 becomes "3,7,9";
				// the same pick twice stores its id twice.
				SharedPref.setDefaults("wiget", SharedPref.getDefaults("wiget",activity)+","+wiget.getId(),activity);
				// Inserts before the current last entry: with 3 entries the item goes to index 2
				// and the old last entry moves to 3. The list needs at least one entry, as index
				// -1 throws.
				CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size()-1,wiget);
				CalendarFragment.wigetadapter.notifyDataSetChanged();
			}
		});
		wiget_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_wiget.d.dismiss();
				WIGET wiget = ITEMS.get(position);
				SharedPref.setDefaults("wiget", SharedPref.getDefaults("wiget",activity)+","+wiget.getId(),activity);
				CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size()-1,wiget);
				CalendarFragment.wigetadapter.notifyDataSetChanged();
			}
		});
		wiget_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_wiget.d.dismiss();
				WIGET wiget = ITEMS.get(position);
				SharedPref.setDefaults("wiget", SharedPref.getDefaults("wiget",activity)+","+wiget.getId(),activity);
				CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size()-1,wiget);
				CalendarFragment.wigetadapter.notifyDataSetChanged();
			}
		});
		return vi;
	}

}
