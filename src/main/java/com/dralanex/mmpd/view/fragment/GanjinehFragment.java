/*
 * Shows one day's item from a local database for today's Persian date. A row of radio buttons
 * switches the category shown for that same day. onCreateView prepares the database, turns today's
 * month and day into a day-of-year index stored in dayofyear, fills the text views with the Quran
 * entry, and then wires the listeners. The radio listener reads that index, and share and copy
 * read the views it fills. Share and copy gather only the text views that are visible, so hiding a
 * view also drops it from what is sent.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import calendar.PersianDate;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.RightAlignedHorizontalScrollView;
import com.dralanex.mmpd.function.Share;
import com.dralanex.mmpd.item.QURAN;
import com.dralanex.mmpd.util.Utils;

import java.io.IOException;

public class GanjinehFragment extends Fragment {

    Context context;
    Utils utils;
    RadioGroup rg;
    ImageView share, copy;
    RightAlignedHorizontalScrollView scroller;
    AppCompatImageView next, prev;
    /**
     * Day of the Persian year, 1 to 366. It is set once in onCreateView before the radio listener
     * is attached, and that listener reads it for every category.
     */
    int dayofyear = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ganjine, container, false);
        context = getContext();
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        rg = rootView.findViewById(R.id.rg);
        share = rootView.findViewById(R.id.share);
        copy = rootView.findViewById(R.id.copy);
        scroller = rootView.findViewById(R.id.scroller);
        next = rootView.findViewById(R.id.next);
        prev = rootView.findViewById(R.id.prev);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fullScroll jumps to the right edge of the category strip in one move rather than
                // scrolling by one item.
                scroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }

        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same jump, to the left edge.
                scroller.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }

        });
        final RadioButton qoran = rootView.findViewById(R.id.qoran);
        final RadioButton hadis = rootView.findViewById(R.id.hadis);
        final RadioButton moshavere = rootView.findViewById(R.id.moshavere);
        final RadioButton sire = rootView.findViewById(R.id.sire);
        final RadioButton sokhan = rootView.findViewById(R.id.sokhan);
        final RadioButton velayat = rootView.findViewById(R.id.velayat);
        final TextView title = rootView.findViewById(R.id.title);
        final TextView aye = rootView.findViewById(R.id.aye);
        final TextView tafsir = rootView.findViewById(R.id.tafsir);
        final TextView trans = rootView.findViewById(R.id.trans);
        final TextView address = rootView.findViewById(R.id.address);
        final TextView titleMemory = rootView.findViewById(R.id.titleMemory);
        //Variables and objects
        final DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        // An IOException is logged, and the screen stays empty instead of querying a database
        // that is not there.
        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
            // Returning here also leaves the radio, share and copy buttons without listeners; only
            // the two arrow buttons, wired above, still respond.
            return rootView;
        }
        // Today's date comes from Utils, so every category shown on this screen is for that one
        // date until the view is created again.
        PersianDate now = utils.getToday();
        // Worked example with month zero-based: month 8, day 1 gives month = 7, so 7*31 + 1 - 1 =
        // 217, which is 6*31 + 30 + 1. Month 12, day 30 gives 341 + 30 - 5 = 366.
        int month = now.getMonth() - 1;
        int day = now.getDayOfMonth();
        // first six Persian months have 31 days, the rest 30
        if (month < 7)
            dayofyear = (month * 31) + day;
        else
            dayofyear = ((month * 31) + day) - (month - 6);
        // The first display is filled here directly rather than through the radio listener, which
        // only runs when the checked button changes. These setText calls leave each view's
        // visibility as the layout set it.
        QURAN quran = db.getQoran(dayofyear);
        title.setText(quran.getTitle());
        aye.setText(quran.getAye());
        tafsir.setText(quran.getTafsir());
        trans.setText(quran.getTrans());
        address.setText(quran.getAddress());
        titleMemory.setText(quran.getTitleMemory());

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int radio_id) {
                // An id that matches none of the branches keeps this fresh object, and the null
                // checks below then decide from its fields which views to hide.
                QURAN content = new QURAN();
                if (radio_id == R.id.hadis) {
                    content = db.getHadis(dayofyear);
                } else if (radio_id == R.id.sire) {
                    content = db.getSire(dayofyear);
                } else if (radio_id == R.id.moshavere) {
                    content = db.getMoshavere(dayofyear);
                } else if (radio_id == R.id.sokhan) {
                    content = db.getSokhan(dayofyear);
                } else if (radio_id == R.id.velayat) {
                    content = db.getVelayat(dayofyear);
                } else if (radio_id == R.id.qoran) {
                    content = db.getQoran(dayofyear);
                } else if (radio_id == R.id.shohada) {
                    content = db.getShohada(dayofyear);
                } else if (radio_id == R.id.ahkam) {
                    content = db.getAhkam(dayofyear);
                } else if (radio_id == R.id.qa) {
                    content = db.getQA(dayofyear);
                }
                // Each of the six views follows the same rule: hidden when its field is null,
                // shown and filled otherwise, so an empty string still shows an empty view. Share
                // and copy depend on this, since they read visibility to decide what to send.
                if (content.getTitle() == null)
                    title.setVisibility(View.GONE);
                else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(content.getTitle());
                }
                if (content.getTitleMemory() == null)
                    titleMemory.setVisibility(View.GONE);
                else {
                    titleMemory.setVisibility(View.VISIBLE);
                    titleMemory.setText(content.getTitleMemory());
                }
                if (content.getAye() == null)
                    aye.setVisibility(View.GONE);
                else {
                    aye.setText(content.getAye());
                    aye.setVisibility(View.VISIBLE);
                }
                if (content.getTafsir() == null)
                    tafsir.setVisibility(View.GONE);
                else {
                    tafsir.setVisibility(View.VISIBLE);
                    tafsir.setText(content.getTafsir());
                }
                if (content.getTrans() == null)
                    trans.setVisibility(View.GONE);
                else {
                    trans.setVisibility(View.VISIBLE);
                    trans.setText(content.getTrans());
                }
                if (content.getAddress() == null)
                    address.setVisibility(View.GONE);
                else {
                    address.setText(content.getAddress());
                    address.setVisibility(View.VISIBLE);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the visible views in a fixed order (title, verse, translation, address,
                // then commentary), each followed by a newline; titleMemory is never included.
                // With only title "A" and verse "B" visible the text is "A\nB\n", and with none
                // visible an empty string is shared.
                String text = "";
                if (title.getVisibility() == View.VISIBLE)
                    text = text + title.getText().toString() + "\n";
                if (aye.getVisibility() == View.VISIBLE)
                    text = text + aye.getText().toString() + "\n";
                if (trans.getVisibility() == View.VISIBLE)
                    text = text + trans.getText().toString() + "\n";
                if (address.getVisibility() == View.VISIBLE)
                    text = text + address.getText().toString() + "\n";
                if (tafsir.getVisibility() == View.VISIBLE)
                    text = text + tafsir.getText().toString() + "\n";

                Share.shareText(context, text);
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same text as the share listener, in the same order, and puts it on
                // the clipboard instead.
                String text = "";
                if (title.getVisibility() == View.VISIBLE)
                    text = text + title.getText().toString() + "\n";
                if (aye.getVisibility() == View.VISIBLE)
                    text = text + aye.getText().toString() + "\n";
                if (trans.getVisibility() == View.VISIBLE)
                    text = text + trans.getText().toString() + "\n";
                if (address.getVisibility() == View.VISIBLE)
                    text = text + address.getText().toString() + "\n";
                if (tafsir.getVisibility() == View.VISIBLE)
                    text = text + tafsir.getText().toString() + "\n";

                Share.copyToClipBoard(context, text);
            }
        });
        return rootView;
    }

}
