/*
 * Binds one tile of a recycler grid and acts on its taps. The constructor finds the text, image
 * and close views and sends clicks on the row, text and image to the same onClick. A tile whose Id
 * is 0 gathers the entries of CalendarFragment.wigetList that are not in wigetListshow and hands
 * them to show_wiget.show. Any other Id clears the back stack, puts the fragment that Id selects
 * into R.id.fragment_holder, sets MainActivity.menuPosition and switches which of MainActivity's
 * two holders is visible. Id is a public field that the binding code sets after construction; left
 * alone it is 0.
 */
package com.dralanex.mmpd.item;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.function.show_wiget;
import com.dralanex.mmpd.view.activity.MainActivity;
import com.dralanex.mmpd.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.mmpd.view.fragment.CalendarFragment;
import com.dralanex.mmpd.view.fragment.CompassFragment1;
import com.dralanex.mmpd.view.fragment.ConverterFragment;
import com.dralanex.mmpd.view.fragment.EventFragment;
import com.dralanex.mmpd.view.fragment.GanjinehFragment;
import com.dralanex.mmpd.view.fragment.MultiFragment;
import com.dralanex.mmpd.view.fragment.NewsFragment;
import com.dralanex.mmpd.view.fragment.PrayFragment;
import com.dralanex.mmpd.view.fragment.ReminderFragment;
import com.dralanex.mmpd.view.fragment.ZekrFragment;

public class HolderView extends RecyclerView.ViewHolder implements View.OnClickListener  {
    public TextView itemtext;
    public ImageView itemPic;
    public ImageView itemClose;

    /**
     * Selects the branch onClick takes. An int field defaults to 0, so an unset holder behaves as
     * the tile that lists hidden widgets.
     */
    public int Id;
    /**
     * Used as the Context for show_wiget.show and, cast to AppCompatActivity, for the fragment
     * manager, so any tile with a non-zero Id needs an AppCompatActivity here or the cast throws
     * ClassCastException.
     */
    Context context;
    public HolderView(View itemView, Context context) {
        super(itemView);
        this.context=context;
        itemView.setOnClickListener(this);
        itemtext=itemView.findViewById(R.id.wiget_txt);
        itemPic=itemView.findViewById(R.id.wiget_img);
        itemClose=itemView.findViewById(R.id.wiget_close);


        // Text and image get the same listener as the row, so a tap anywhere on the tile runs
        // onClick; the close view gets no listener here.
        itemtext.setOnClickListener(this);
        itemPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e("click", "click");
        // Runs on every tap, whichever branch follows, so the close icon of this tile is hidden
        // once it is tapped.
        itemClose.setVisibility(View.GONE);
        if (Id == 0) {
            // collect the widgets that are not shown yet
            CalendarFragment.wigetListNotShow.clear();
            // Starting from a full copy, each entry whose text equals some shown entry's text is
            // removed. With wigetList A, B, C and wigetListshow B, the list passed on is A, C.
            // Entries are matched by getText() alone, so two widgets with the same text are both
            // removed.
            CalendarFragment.wigetListNotShow.addAll(CalendarFragment.wigetList);
            for (int mainlist = 0; mainlist < CalendarFragment.wigetList.size(); mainlist++) {
                for (int showlist = 0; showlist < CalendarFragment.wigetListshow.size(); showlist++) {
                    if (CalendarFragment.wigetList.get(mainlist).getText().equals(CalendarFragment.wigetListshow.get(showlist).getText()))
                    {
                        // remove is given the element itself, not an index, and the loops read
                        // only wigetList and wigetListshow, which are never changed here, so
                        // removing during the scan skips nothing.
                        CalendarFragment.wigetListNotShow.remove(CalendarFragment.wigetList.get(mainlist));
                    }
                }
            }
            show_wiget.show(context, CalendarFragment.wigetListNotShow);
        }
        else {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the new
            // screen starts with nothing to go back to.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Tile ids run from 1 to 10, as CalendarFragment.wigetList gives them.
            if (Id == 1) {
                // Tile 1 is the only one that writes this static field, and it does so before the
                // transaction, so the field is already set when the new ReminderFragment is
                // created.
                ReminderFragment.type = "event";
                // Each fragment is added with its class name as its tag, so the fragment manager
                // can find it later by that tag.
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
            } else if (Id == 2) {
                fragmentTransaction.replace(R.id.fragment_holder, new PrayFragment(), PrayFragment.class.getName());
            } else if (Id == 3) {
                fragmentTransaction.replace(R.id.fragment_holder, new EventFragment(), EventFragment.class.getName());
            } else if (Id == 4) {
                fragmentTransaction.replace(R.id.fragment_holder, new CompassFragment1(), CompassFragment1.class.getName());
            } else if (Id == 5) {
                fragmentTransaction.replace(R.id.fragment_holder, new ConverterFragment(), ConverterFragment.class.getName());
            } else if (Id == 6) {
                fragmentTransaction.replace(R.id.fragment_holder, new ZekrFragment(), ZekrFragment.class.getName());
            } else if (Id == 7) {
                fragmentTransaction.replace(R.id.fragment_holder, new MultiFragment(), MultiFragment.class.getName());
            } else if (Id == 8) {
                fragmentTransaction.replace(R.id.fragment_holder, new NewsFragment(), NewsFragment.class.getName());
            } else if (Id == 9) {
                fragmentTransaction.replace(R.id.fragment_holder, new GanjinehFragment(), GanjinehFragment.class.getName());
            } else if (Id == 10) {
                fragmentTransaction.replace(R.id.fragment_holder, new ApplicationPreferenceFragment(), ApplicationPreferenceFragment.class.getName());
            }
            // The drawer position of the screen that the tile opens.
            MainActivity.menuPosition = new int[]{0, 4, 6, 7, 3, 2, 5, 10, 9, 8, 11}[Id];

            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            // In that case the change can be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            // The calendar holder is hidden and the general holder shown, so the fragment placed
            // above is what appears.
            MainActivity.fragment_holder_cal.setVisibility(View.GONE);
            MainActivity.fragment_holder.setVisibility(View.VISIBLE);
        }
    }
}
