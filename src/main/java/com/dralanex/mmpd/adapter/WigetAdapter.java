/*
 * Shows shortcut items in a RecyclerView of HolderView rows, each with text, an icon and a hidden
 * close button. A long press on the row, its text or its icon reveals the close button for items
 * whose id is not 0. A tap on that button removes the item from CalendarFragment's list and from
 * the "wiget" preference.
 */
package com.dralanex.mmpd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.item.HolderView;
import com.dralanex.mmpd.item.WIGET;
import com.dralanex.mmpd.view.fragment.CalendarFragment;

import java.util.List;

public class WigetAdapter extends RecyclerView.Adapter<HolderView> {

    private List<WIGET> ITEMS;
    private Context activity;
    public WigetAdapter(Context a, List<WIGET> items) {
        this.ITEMS = items;
        activity = a;
    }
    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes from item_wiget are not
        // applied.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wiget, null);
        return new HolderView(v, activity);
    }

    @Override
    public void onBindViewHolder(HolderView holder, final int position) {
        holder.itemtext.setText(ITEMS.get(position).getText());
        holder.itemPic.setImageResource(ITEMS.get(position).getIcon());
        holder.Id = ITEMS.get(position).getId();
        // A recycled holder may still show the close button of the item it was bound to before.
        holder.itemClose.setVisibility(View.GONE);
        // Closing removes the item from the fragment's list and its whole id from the
        // comma-separated "wiget" preference. For example, removing id 1 from "1,2,10" leaves "2,10".
        holder.itemClose.setOnClickListener(v -> {
            WIGET wiget = ITEMS.get(position);
            // wigetListshow and wigetadapter are static fields of CalendarFragment and must be set
            // before a close tap; the item is removed by object, not by index.
            CalendarFragment.wigetListshow.remove(wiget);
            CalendarFragment.wigetadapter.notifyDataSetChanged();
            holder.itemClose.setVisibility(View.GONE);
            SharedPref.setDefaults("wiget",("," + SharedPref.getDefaults("wiget",activity) + ",")
                            .replace("," + wiget.getId() + ",", ",").replaceAll("^,|,$", ""),activity);
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Items with id 0 never show the close button, so they can't be removed here;
                // returning true consumes the long press so no click follows it.
                if (ITEMS.get(position).getId()!=0) {
                    holder.itemClose.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // The text and icon repeat the same rule, so a long press on either child also reveals the
        // button.
        holder.itemtext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ITEMS.get(position).getId()!=0) {
                    holder.itemClose.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        holder.itemPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ITEMS.get(position).getId()!=0) {
                    holder.itemClose.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        return ITEMS.size();
    }



}
