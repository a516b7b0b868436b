/*
 * Shows one list of reminders that switches among events, meetings and notes through a radio
 * group, with a title search and a button that opens AddReminderFragment. onCreateView fills three
 * lists from db, builds an adapter on each and starts on the event adapter. The radio listener
 * swaps the adapter, and the static type field, which must be set before the view is created,
 * picks the first checked button. The add button and setMeeting both replace the fragment in
 * fragment_holder and pass their choice through static fields of AddReminderFragment. The static
 * context saved in onCreateView is what DeleteAlarm uses to cancel an alarm.
 */
package com.dralanex.mmpd.view.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.EventAdapter;
import com.dralanex.mmpd.adapter.MeetingAdapter;
import com.dralanex.mmpd.adapter.NoteAdapter;
import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.item.NOTE;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.AlarmReceiverActivity;

import java.util.ArrayList;
import java.util.List;

public class ReminderFragment extends Fragment {



    /**
     * Read once in onCreateView and compared with "event", "meeting" and "note"; a value matching
     * none of them leaves the list on events.
     */
    public static String type;
    /**
     * The three adapters are rebuilt on every onCreateView.
     */
    public static NoteAdapter adapterNote;
    public static MeetingAdapter adapterMeeting;
    public static EventAdapter adapterEvent;
    /**
     * Each type has two lists: the shown list, which its adapter is built from, and the full list,
     * which is reloaded from db on each search.
     */
    List<EVENT> eventList = new ArrayList<>();
    List<EVENT> maineventList = new ArrayList<>();

    List<NOTE> noteList = new ArrayList<>();
    List<NOTE> mainnoteList = new ArrayList<>();
    List<MEETING> meetingList = new ArrayList<>();
    List<MEETING> mainmeetingList = new ArrayList<>();

    DB db;
    Utils utils;
    ListView remiderlist;
    public ImageView addfab;
    Button searchBtn;
    EditText searchEdt;
    RadioButton noterb, meetingb, eventrb;
    RadioGroup rg;
    /**
     * Set in onCreateView and used by the static DeleteAlarm, which therefore works only after a
     * view has been created.
     */
    static Context context;
    public ReminderFragment() {

    }


 @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reminder,container,false);
        context = getContext();
        db = new DB(getContext());
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();

        remiderlist = v.findViewById(R.id.remiderlist);
         addfab = v.findViewById(R.id.addfab);
         searchBtn = v.findViewById(R.id.SearchBtn);
        searchEdt = v.findViewById(R.id.searchEdt);
         noterb = v.findViewById(R.id.noterb);
         meetingb = v.findViewById(R.id.meetingrb);
         eventrb = v.findViewById(R.id.eventrb);
         rg = v.findViewById(R.id.rg);



        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception in this block is caught and dropped, so a failed transaction
                    // leaves the screen unchanged.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                    fragmentTransaction.commitAllowingStateLoss();
                    // These statics are assigned after commitAllowingStateLoss, which only
                    // schedules the transaction, so they are set before the scheduled replace
                    // runs.
                    AddReminderFragment.lastevent = null;
                    AddReminderFragment.lastmeeting = null;
                    AddReminderFragment.lastnote = null;


                    // The checked button decides the type passed on; with none checked,
                    // AddReminderFragment.type keeps its previous value.
                    int radioButtonID = rg.getCheckedRadioButtonId();

                    if (radioButtonID == R.id.eventrb) {
                        AddReminderFragment.type = "event";
                    }
                    else if(radioButtonID == R.id.meetingrb){
                        AddReminderFragment.type = "meeting";
                    }
                    else if(radioButtonID == R.id.noterb){
                        AddReminderFragment.type = "note";
                    }
                }catch (Exception e){

                }
            }
        });


        meetingList = db.GetMeeting();
         adapterMeeting = new MeetingAdapter(getContext(), meetingList);

         noteList = db.GetNote();
         adapterNote = new NoteAdapter(getContext(), noteList);

         eventList = db.GetEvent();
         adapterEvent = new EventAdapter(getContext(), eventList);

        // Events are shown first; checking a button from type further down may swap this adapter.
        remiderlist.setAdapter(adapterEvent);


        final Animation go_down = AnimationUtils.loadAnimation(getContext(),R.anim.go_down);
         final Animation go_up = AnimationUtils.loadAnimation(getContext(),R.anim.go_up);
        remiderlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible row seen in the previous callback; starts at 0.
            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Comparing with the previous first row gives the scroll direction: going from row
                // 3 to row 5 plays go_down on the add button, going from 5 back to 3 plays go_up,
                // and an unchanged row plays nothing.
                if (mLastFirstVisibleItem<firstVisibleItem)

                {

                    addfab.startAnimation(go_down);
                }

                if(mLastFirstVisibleItem>firstVisibleItem)

                {

                    addfab.startAnimation(go_up);

                }

                mLastFirstVisibleItem=firstVisibleItem;

            }
        });







         searchBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The list is hidden while its contents are rebuilt and shown again at the end of
                 // the matching branch.
                 remiderlist.setVisibility(View.GONE);


                 if(eventrb.isChecked()) {



                     // Each search reloads the full set, so a narrower query never works on
                     // earlier results. contains is a case-sensitive substring test: "Doc" keeps
                     // "Doctor visit" but not "doctor visit", and an empty query keeps every
                     // title.
                     maineventList = db.GetEvent();
                     // Cleared and refilled rather than reassigned, keeping the same object that
                     // was passed to EventAdapter before notifyDataSetChanged.
                     eventList.clear();
                     for (int i = 0; i < maineventList.size(); i++) {
                         if (maineventList.get(i).getTitle().contains(searchEdt.getText().toString())) {

                             eventList.add(maineventList.get(i));

                         }

                     }

                     adapterEvent.notifyDataSetChanged();
                     remiderlist.setVisibility(View.VISIBLE);
                 }
                 else if(meetingb.isChecked()) {

                     // Same filter as for events, applied to meetings.
                     mainmeetingList = db.GetMeeting();
                     meetingList.clear();
                     for (int i = 0; i < mainmeetingList.size(); i++) {
                         if (mainmeetingList.get(i).getTitle().contains(searchEdt.getText().toString())) {

                             meetingList.add(mainmeetingList.get(i));
                         }

                     }

                     adapterMeeting.notifyDataSetChanged();
                     remiderlist.setVisibility(View.VISIBLE);

                 }
                 else if(noterb.isChecked()){
                     // Same filter again, applied to notes.
                     mainnoteList = db.GetNote();
                     noteList.clear();
                     for (int i = 0; i < mainnoteList.size(); i++) {
                         if (mainnoteList.get(i).getTitle().contains(searchEdt.getText().toString())) {

                             noteList.add(mainnoteList.get(i));
                         }

                     }

                     adapterNote.notifyDataSetChanged();
                     remiderlist.setVisibility(View.VISIBLE);

                 }


             }
         });





                // Registered before the checks below, so checking a button there also switches
                // the adapter.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                        // The shown lists keep their filtered contents across switches, so a type
                        // searched earlier still shows only its matches when checked again.
                        if (checkedId == R.id.eventrb) {
                            adapterEvent.notifyDataSetChanged();
                            remiderlist.setAdapter(adapterEvent);
                        }
                        else if(checkedId == R.id.meetingrb) {
                            adapterMeeting.notifyDataSetChanged();
                             remiderlist.setAdapter(adapterMeeting);
                        }
                        else if(checkedId == R.id.noterb){
                            adapterNote.notifyDataSetChanged();
                            remiderlist.setAdapter(adapterNote);
                        }


                    }
                });


// If type matches none of the three, no button is checked here and the event adapter set earlier
// stays.
if(type.equals("event")){

    eventrb.setChecked(true);


}

else if(type.equals("meeting")){
    meetingb.setChecked(true);

}

else if(type.equals("note")){

    noterb.setChecked(true);

}




        return v;
    }

    /**
     * Rebuilds the intent to AlarmReceiverActivity with id as the request code.
     * AlarmManager.cancel removes an alarm only when this matches the PendingIntent it was set
     * with, so id must be the code used when the alarm was scheduled.
     */
    public static void DeleteAlarm(int id){
        Intent i = new Intent(context, AlarmReceiverActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Does what the add button does, with the meeting type fixed instead of read from the radio
     * group; errors are caught and ignored.
     */
    public void setMeeting(){


        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
            fragmentTransaction.commitAllowingStateLoss();

            AddReminderFragment.lastevent = null;
            AddReminderFragment.lastmeeting = null;
            AddReminderFragment.lastnote = null;
            AddReminderFragment.type = "meeting";
        }catch (Exception e){

        }




    }


}
