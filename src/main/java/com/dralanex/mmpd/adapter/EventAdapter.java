/*
 * Lists the user's reminder events, inflating a new row on every getView. A tap on a row hands the
 * event to AddReminderFragment through that class's static fields and swaps it into
 * fragment_holder. The delete icon opens the shared show_delete dialog and rebinds its OK button
 * for this event. OK then deletes the database row, cancels the event's alarm request codes,
 * removes the event from the list the caller passed in, and refreshes the list.
 */
package com.dralanex.mmpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.function.show_delete;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.view.fragment.AddReminderFragment;
import com.dralanex.mmpd.view.fragment.ReminderFragment;

import java.util.List;

/**
 * One row per event with its title, date and time. A tap on the row opens the event in
 * AddReminderFragment; the delete icon asks through show_delete, then removes the row and its
 * alarm.
 */
public class EventAdapter extends BaseAdapter {

    Context context;
    List<EVENT> events;
    DB db;

    public EventAdapter(Context context, List<EVENT> events) {
        this.context = context;
        this.events = events;
        // A single DB helper per adapter, used by every row's delete.
        db = new DB(context);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the event's database id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EVENT event = events.get(position);
        // convertView is not reused; each call inflates a fresh row with its own listeners bound
        // to this event.
        View row = LayoutInflater.from(context).inflate(R.layout.item_reminder, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(event.getTitle());
        ((TextView) row.findViewById(R.id.subtitle)).setText(event.getDate() + "   " + event.getTime());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is handed over through static fields. The meeting and note fields are
                // cleared so only this event is set, and type names its kind.
                AddReminderFragment.lastevent = event;
                AddReminderFragment.lastmeeting = null;
                AddReminderFragment.lastnote = null;
                AddReminderFragment.type = "event";
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                // commitAllowingStateLoss still commits after the activity has saved its state,
                // where commit would throw IllegalStateException. The change can then be lost if
                // the state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_delete.show(context);
                // The OK listener is attached after show and replaced on every delete tap, so it
                // always acts on the event of the row last tapped.
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database row goes first, then the alarms. For an event with id 3,
                        // the loop below cancels request codes 24 through 31.
                        db.DeleteEvent(event.getId());
                        // addEvent sets the event's alarms under its id times 8, plus the weekday
                        // of each weekly one.
                        for (int code = 0; code < 8; code++)
                            ReminderFragment.DeleteAlarm(event.getId()*8+code);
                        // The list is the caller's own object, so the removal shows there too.
                        // notifyDataSetChanged then redraws the rows.
                        events.remove(event);
                        notifyDataSetChanged();
                        // The dialog closes only through OK here. Closing it any other way leaves
                        // the event in place.
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return row;
    }
}
