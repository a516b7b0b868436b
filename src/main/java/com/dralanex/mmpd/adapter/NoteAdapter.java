/*
 * Lists the user's notes, inflating a new row on every getView, with the description as the
 * subtitle. A tap on a row hands the note to AddReminderFragment through that class's static
 * fields and swaps it into fragment_holder. The delete icon opens the shared show_delete dialog.
 * Its OK button deletes the note from the database and from the caller's list, then refreshes the
 * list.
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
import com.dralanex.mmpd.item.NOTE;
import com.dralanex.mmpd.view.fragment.AddReminderFragment;

import java.util.List;

/**
 * One row per note with its title and description. A tap on the row opens the note in
 * AddReminderFragment; the delete icon asks through show_delete, then removes the row (notes have
 * no alarm).
 */
public class NoteAdapter extends BaseAdapter {

    Context context;
    List<NOTE> notes;
    DB db;

    public NoteAdapter(Context context, List<NOTE> notes) {
        this.context = context;
        this.notes = notes;
        // A single DB helper per adapter, used by every row's delete.
        db = new DB(context);
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NOTE note = notes.get(position);
        // Inflated anew each call; convertView is ignored.
        View row = LayoutInflater.from(context).inflate(R.layout.item_reminder, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(note.getTitle());
        ((TextView) row.findViewById(R.id.subtitle)).setText(note.getDesc());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lastnote is set, with type "note", so the fragment gets this note and no
                // leftover event or meeting.
                AddReminderFragment.lastevent = null;
                AddReminderFragment.lastmeeting = null;
                AddReminderFragment.lastnote = note;
                AddReminderFragment.type = "note";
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
                // The OK listener is replaced on each delete tap, so it removes the note of the
                // row last tapped.
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        db.DeleteNote(note.getId());
                        // The removal changes the caller's list, which this adapter shares.
                        notes.remove(note);
                        notifyDataSetChanged();
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return row;
    }
}
