/*
 * Opens the daily content dialog. It prepares the database and stops without showing anything if
 * that fails, then takes a Persian date, either the selected one when shareing is 1 or today, and
 * turns it into a day of the year. The row for that day is loaded from the category matched by the
 * menu id, each field that is null hides its view, and the share and copy buttons join the visible
 * fields into one text. The dialog, utils, the title view and dayofyear sit in static fields that
 * each call overwrites.
 */
package com.dralanex.mmpd.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendar.PersianDate;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.item.QURAN;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.MainActivity;

import java.io.IOException;

public class show_home {
    public static Dialog d;
    public static Utils utils;
    public static TextView titledialog;
    /**
     * Day number within the Persian year from 1 to 365 or 366, set on each show() and used as the
     * database row key for every category.
     */
    public static int dayofyear;

    public static void show(final Context context, int id, int shareing) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.home_dialog);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        utils = Utils.getInstance(context);
        utils.clearYearWarnFlag();

        titledialog=d.findViewById(R.id.dialogtitle);
        final ImageView share=d.findViewById(R.id.share);
        final ImageView copy=d.findViewById(R.id.copy);
        final TextView title= d.findViewById(R.id.title);
        final TextView aye= d.findViewById(R.id.aye);
        final TextView tafsir= d.findViewById(R.id.tafsir);
        final TextView trans = d.findViewById(R.id.trans);
        final TextView address= d.findViewById(R.id.address);
        final TextView titleMemory= d.findViewById(R.id.titleMemory);
//get database
        DatabaseHelper myDbHelper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        // If preparing the database fails, a log line is written and the dialog is not shown.
        try {
            myDbHelper.prepareDatabase();
        } catch (IOException ioe) {
            Log.e("TAG",ioe.getMessage());
            return;
        }

        PersianDate todays;
        // Any value other than 1, including 0, means today.
        if (shareing == 1) {
            todays = MainActivity.selectedPersianDate;
        } else {
            todays = utils.getToday();
        }
        // The subtraction turns the month into the count of months already finished before this
        // date.
        int month = todays.getMonth() - 1;
        int day = todays.getDayOfMonth();

        // the first months have 31 days, the later ones 30
        if (month < 7) {
            // Up to six finished months all have 31 days, so the seventh month, day 10 gives month
            // 6 and 6*31+10 = 196.
            dayofyear = (month * 31) + day;
        } else {
            // Each finished month past the sixth has 30 days, so one day is taken off per such
            // month: the eighth month, day 5 gives 7*31+5-1 = 221, and the twelfth month, day 29
            // gives 11*31+29-5 = 365.
            dayofyear = (month * 31) + day - (month - 6);
        }

// default content for the day of year
        QURAN qoran = myDbHelper.getQoran(dayofyear);
        // Each of these six views is set again or hidden by the null checks below, which read
        // content, not qoran.
        title.setText(qoran.getTitle());
        aye.setText(qoran.getAye());
        tafsir.setText(qoran.getTafsir());
        trans.setText(qoran.getTrans());
        address.setText(qoran.getAddress());
        titleMemory.setText(qoran.getTitleMemory());


        //click from menu
        QURAN content = new QURAN();
        // An id that matches no branch leaves content as a fresh QURAN and leaves titledialog with
        // the text from the layout.
        if (id == R.id.qoran) {
            content = myDbHelper.getQoran(dayofyear);
            titledialog.setText("قرآن کریم");
        }else if (id == R.id.hadis) {
            titledialog.setText("حدیث روز");
            content = myDbHelper.getHadis(dayofyear);
        }else if (id == R.id.sire) {
            content = myDbHelper.getSire(dayofyear);
            titledialog.setText("سیره و سنت");
        }else if (id == R.id.moshavere) {
            content = myDbHelper.getMoshavere(dayofyear);
            titledialog.setText("مشاوره");
        }else if (id == R.id.sokhan) {
            content = myDbHelper.getSokhan(dayofyear);
            titledialog.setText("سخن بزرگان");
        }else if (id == R.id.velayat) {
            content = myDbHelper.getVelayat(dayofyear);
            titledialog.setText("شمیم ولایت");
        }else if (id == R.id.shohada) {
            content = myDbHelper.getShohada(dayofyear);
            titledialog.setText("شهدا");
        }else if (id == R.id.ahkam) {
            content = myDbHelper.getAhkam(dayofyear);
            titledialog.setText("احکام");
        }else if (id == R.id.qa) {
            content = myDbHelper.getQA(dayofyear);
            titledialog.setText("پرسش و پاسخ");
        }

        // Visibility set here decides what share and copy include, so a hidden field is never
        // shared.
        if (content.getTitle() == null) {
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(content.getTitle());
        }
        if (content.getAye() == null) {
            aye.setVisibility(View.GONE);
        }else{
            aye.setText(content.getAye());
            aye.setVisibility(View.VISIBLE);
        }
        if (content.getTafsir() == null) {
            tafsir.setVisibility(View.GONE);
        }else{
            tafsir.setVisibility(View.VISIBLE);
            tafsir.setText(content.getTafsir());
        }
        if (content.getTrans() == null) {
            trans.setVisibility(View.GONE);
        }else{
            trans.setVisibility(View.VISIBLE);
            trans.setText(content.getTrans());
        }
        if (content.getAddress() == null) {
            address.setVisibility(View.GONE);
        }else{
            address.setText(content.getAddress());
            address.setVisibility(View.VISIBLE);
        }
        if (content.getTitleMemory() == null) {
            titleMemory.setVisibility(View.GONE);
        }else{
            titleMemory.setVisibility(View.VISIBLE);
            titleMemory.setText(content.getTitleMemory());
        }

// share
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = "";
                // Joins only visible fields, each followed by a newline, in the order title, aye,
                // trans, address, tafsir, and never includes titleMemory.
                if (title.getVisibility() == View.VISIBLE) {
                    text += title.getText().toString()+"\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    text += aye.getText().toString()+"\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    text += trans.getText().toString()+"\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    text += address.getText().toString()+"\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    text += tafsir.getText().toString()+"\n";
                }
                // shareText adds its own trailer straight after the last newline.
                Share.shareText(context, text);
            }
        });

// copy
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same text as the share handler, so a change to one field list should
                // be made in both.
                String text = "";
                if (title.getVisibility() == View.VISIBLE) {
                    text += title.getText().toString()+"\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    text += aye.getText().toString()+"\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    text += trans.getText().toString()+"\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    text += address.getText().toString()+"\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    text += tafsir.getText().toString()+"\n";
                }

                Share.copyToClipBoard(context,text);
            }
        });

        // Set before show() so the entry animation is used.
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();

    }
}
