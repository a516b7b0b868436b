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
    public static int dayofyear;

    /**
     * If shareing is 1, the date shown is MainActivity.selectedPersianDate; any other value uses
     * today's date. id selects the content category by menu item.
     */
    public static void show(final Context context, int id, int shareing) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.home_dialog);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        utils = Utils.getInstance(context);
        // The year-warning flag is cleared every time this dialog opens.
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
        if (shareing == 1) {
            todays = MainActivity.selectedPersianDate;
        } else {
            todays = utils.getToday();
        }
        // The month becomes zero-based, so month 1 gives index 0.
        int month = todays.getMonth() - 1;
        int day = todays.getDayOfMonth();

        // the first months have 31 days, the later ones 30
        if (month < 7) {
            // Example: month index 6 (seventh month), day 10 gives 6*31 + 10 = 196.
            dayofyear = (month * 31) + day;
        } else {
            // Subtracts one day for each 30-day month already passed. Example: month index 11, day
            // 29 gives 341 + 29 - 5 = 365.
            dayofyear = (month * 31) + day - (month - 6);
        }

// default content for the day of year
        QURAN qoran = myDbHelper.getQoran(dayofyear);
        title.setText(qoran.getTitle());
        aye.setText(qoran.getAye());
        tafsir.setText(qoran.getTafsir());
        trans.setText(qoran.getTrans());
        address.setText(qoran.getAddress());
        titleMemory.setText(qoran.getTitleMemory());


        //click from menu
        QURAN month_quran = new QURAN();
        if (id == R.id.qoran) {
            month_quran = myDbHelper.getQoran(dayofyear);
            titledialog.setText("قرآن کریم");
        }else if (id == R.id.hadis) {
            titledialog.setText("حدیث روز");
            month_quran = myDbHelper.getHadis(dayofyear);
        }else if (id == R.id.sire) {
            month_quran = myDbHelper.getSire(dayofyear);
            titledialog.setText("سیره و سنت");
        }else if (id == R.id.moshavere) {
            month_quran = myDbHelper.getMoshavere(dayofyear);
            titledialog.setText("مشاوره");
        }else if (id == R.id.sokhan) {
            month_quran = myDbHelper.getSokhan(dayofyear);
            titledialog.setText("سخن بزرگان");
        }else if (id == R.id.velayat) {
            month_quran = myDbHelper.getVelayat(dayofyear);
            titledialog.setText("شمیم ولایت");
        }else if (id == R.id.shohada) {
            month_quran = myDbHelper.getShohada(dayofyear);
            titledialog.setText("شهدا");
        }else if (id == R.id.ahkam) {
            month_quran = myDbHelper.getAhkam(dayofyear);
            titledialog.setText("احکام");
        }else if (id == R.id.qa) {
            month_quran = myDbHelper.getQA(dayofyear);
            titledialog.setText("پرسش و پاسخ");
        }

        // A null field hides its view, and the share and copy text skips hidden views. The daily
        // defaults set above are replaced or hidden here.
        if (month_quran.getTitle() == null) {
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(month_quran.getTitle());
        }
        if (month_quran.getAye() == null) {
            aye.setVisibility(View.GONE);
        }else{
            aye.setText(month_quran.getAye());
            aye.setVisibility(View.VISIBLE);
        }
        if (month_quran.getTafsir() == null) {
            tafsir.setVisibility(View.GONE);
        }else{
            tafsir.setVisibility(View.VISIBLE);
            tafsir.setText(month_quran.getTafsir());
        }
        if (month_quran.getTrans() == null) {
            trans.setVisibility(View.GONE);
        }else{
            trans.setVisibility(View.VISIBLE);
            trans.setText(month_quran.getTrans());
        }
        if (month_quran.getAddress() == null) {
            address.setVisibility(View.GONE);
        }else{
            address.setText(month_quran.getAddress());
            address.setVisibility(View.VISIBLE);
        }
        if (month_quran.getTitleMemory() == null) {
            titleMemory.setVisibility(View.GONE);
        }else{
            titleMemory.setVisibility(View.VISIBLE);
            titleMemory.setText(month_quran.getTitleMemory());
        }

// share
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is built in the order title, aye, trans, address, tafsir. This differs from
                // the view order and leaves titleMemory out.
                String shompleText = "";
                if (title.getVisibility() == View.VISIBLE) {
                    shompleText += title.getText().toString()+"\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    shompleText += aye.getText().toString()+"\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    shompleText += trans.getText().toString()+"\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    shompleText += address.getText().toString()+"\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    shompleText += tafsir.getText().toString()+"\n";
                }
                Share.shareText(context, shompleText);
            }
        });

// copy
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shompleText = "";
                if (title.getVisibility() == View.VISIBLE) {
                    shompleText += title.getText().toString()+"\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    shompleText += aye.getText().toString()+"\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    shompleText += trans.getText().toString()+"\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    shompleText += address.getText().toString()+"\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    shompleText += tafsir.getText().toString()+"\n";
                }

                Share.copyToClipBoard(context,shompleText);
            }
        });

        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();

    }
}
