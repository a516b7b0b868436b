/*
 * Lists the user's meetings, inflating a new row on every getView. A tap on a row hands the
 * meeting to AddReminderFragment through that class's static fields and swaps it into
 * fragment_holder. The delete icon opens the shared show_delete dialog and rebinds its OK button
 * for this meeting. OK then deletes the database row, cancels the meeting's single alarm, removes
 * the meeting from the caller's list, and refreshes the list.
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
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.view.fragment.AddReminderFragment;
import com.dralanex.mmpd.view.fragment.ReminderFragment;

import java.util.List;

/**
 * One row per meeting with its title, date and time. A tap on the row opens the meeting in
 * AddReminderFragment; the delete icon asks through show_delete, then removes the row and its
 * alarm.
 */
public class MeetingAdapter extends BaseAdapter {

    Context context;
    List<MEETING> meetings;
    DB db;

    public MeetingAdapter(Context context, List<MEETING> meetings) {
        this.context = context;
        this.meetings = meetings;
        // A single DB helper per adapter, used by every row's delete.
        db = new DB(context);
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the meeting's database id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MEETING meeting = meetings.get(position);
        // convertView is not reused; each row is inflated anew with listeners bound to this
        // meeting.
        View row = LayoutInflater.from(context).inflate(R.layout.item_reminder, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(meeting.getTitle());
        ((TextView) row.findViewById(R.id.subtitle)).setText(meeting.getDate_meeting() + "   " + meeting.getTime_meeting());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event and note fields are cleared so the fragment receives only this
                // meeting, with type set to "meeting".
                AddReminderFragment.lastevent = null;
                AddReminderFragment.lastmeeting = meeting;
                AddReminderFragment.lastnote = null;
                AddReminderFragment.type = "meeting";
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                // Commits even after the activity has saved its state, where commit would throw.
                // The change may be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_delete.show(context);
                // The OK listener is replaced on each delete tap, so it acts on the meeting of the
                // row last tapped.
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a meeting with id 5, the alarm cancelled below is request code -5.
                        // For positive ids, meeting codes are negative and event codes (id*8 plus
                        // 0 to 7) are positive, so the two cannot collide.
                        db.DeleteMeeting(meeting.getId());
                        // addMeeting sets the meeting's alarm under its negated id.
                        ReminderFragment.DeleteAlarm(-meeting.getId());
                        // Removes the meeting from the caller's list object and redraws.
                        meetings.remove(meeting);
                        notifyDataSetChanged();
                        // Dismisses the dialog that show_delete.show opened.
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return row;
    }
}
