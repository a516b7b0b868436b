/*
 * Drives the navigation drawer list, where row 0 is a header layout and every later row shows
 * titles[position - 1] with icons[position - 1]. MainActivity owns the adapter: it reads the
 * titles from its resources, receives row taps through selectItem, and moves the highlight with
 * setSelectedItem. The highlight is the selectedItem field, compared against the position on each
 * bind.
 */
package com.dralanex.mmpd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.view.activity.MainActivity;

/**
 * The drawer: a header at position 0, then the items 1 to 15 in MainActivity's order (its
 * fragments and EXIT). A tap hands the position to MainActivity.selectItem.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Kept in step with the drawer_items titles by index. It holds 15 icons, so the titles array
     * must not be longer, or binding the last rows throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] icons = {R.drawable.ic_today, R.drawable.convert, R.drawable.compas,
            R.drawable.remember, R.drawable.doa, R.drawable.amal, R.drawable.monasebat,
            R.drawable.ganjineh, R.drawable.info, R.drawable.multimedia, R.drawable.setting,
            R.drawable.apps, R.drawable.abouttoolapp, R.drawable.abouttoolus, R.drawable.ic_close};
    private final MainActivity mainActivity;
    private final String[] titles;
    /**
     * Starts at 0, the header, so no row is highlighted until setSelectedItem is called.
     */
    private int selectedItem;

    public DrawerAdapter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        titles = mainActivity.getResources().getStringArray(R.array.drawer_items);
    }

    public void setSelectedItem(int position) {
        // The old position is saved so the row losing the highlight is rebound along with the new
        // one. Passing the same position twice just rebinds that row twice.
        int old = selectedItem;
        selectedItem = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.drawer_header : R.layout.item_drawer;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The header has no title or icon to fill, so its binding stops here.
        if (position == 0)
            return;
        holder.title.setText(titles[position - 1]);
        holder.icon.setImageResource(icons[position - 1]);
        // Rows are recycled, so the background is set on every bind. Without the white branch, a
        // reused row would keep an old highlight.
        holder.itemView.setBackgroundResource(position == selectedItem ? R.color.bg_color_cal : R.color.white);
    }

    @Override
    public int getItemCount() {
        // One more than the titles, for the header.
        return titles.length + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.drawer_title);
            icon = itemView.findViewById(R.id.drawer_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 (NO_POSITION) while the list is changing, so this check
            // skips that case as well as the header.
            if (getAdapterPosition() > 0)
                mainActivity.selectItem(getAdapterPosition());
        }
    }
}
