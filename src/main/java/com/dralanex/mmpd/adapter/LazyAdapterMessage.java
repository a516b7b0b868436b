/*
 * Builds inbox rows for MESSAGE items, each showing a title and an image loaded by Picasso. The
 * count given at construction decides whether images come only from Picasso's cache or from the
 * network with a placeholder. The seen flag picks the title color.
 */
package com.dralanex.mmpd.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.item.MESSAGE;
import com.dralanex.mmpd.util.Utils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LazyAdapterMessage extends BaseAdapter {
	/**
	 * Static, so every instance uses the context of the most recently built adapter.
	 */
	static Context context;
	List<MESSAGE> messages;
	boolean isNews = false;

	private static LayoutInflater inflater = null;
	int count;
	Utils utils;

	public LazyAdapterMessage(Context context, List<MESSAGE> messages, boolean isNews,
			int count) {
		LazyAdapterMessage.context = context;
		this.messages = messages;
		this.isNews = isNews;
		this.count = count;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MESSAGE message = messages.get(position);

		View vi = inflater.inflate(R.layout.item_inbox, parent, false);


		TextView title = vi.findViewById(R.id.title);

		ImageView img = vi.findViewById(R.id.img); 

		// A positive count loads with NetworkPolicy.OFFLINE and no placeholder or error color.
		// Zero or less loads normally, showing bg_color_cal while loading and on failure.
		if (count > 0) {
			Picasso.with(context).load(message.getImg())
					.networkPolicy(NetworkPolicy.OFFLINE).into(img);
		} else {
			Picasso.with(context).load(message.getImg())
					.error(R.color.bg_color_cal)
					.placeholder(R.color.bg_color_cal).into(img);

		}

		title.setText(message.getTitle());

		utils = Utils.getInstance(context);
		
		TypedValue typedValue = new TypedValue();
		// Takes the theme's colorTextNormal when that attribute resolves, else colorPrimary.
		int color=context.getTheme().resolveAttribute(R.attr.colorTextNormal, typedValue, true) ? typedValue.data: context.getResources().getColor(R.color.colorPrimary);
		

		// Only a seen flag equal to "t" gets dark_text_day_name; any other value gets the color
		// above. getSeen must not return null.
		if (message.getSeen().equals("t")) {
			title.setTextColor(context.getResources().getColor(
					R.color.dark_text_day_name));
			
			
		} else {
			title.setTextColor(color);
		}
		

		return vi;
	}
}
