/*
 * Shows the devotional texts for today: the amal texts for the current Islamic day and month, and
 * the doa, namaz, zekr and ziyarat texts for the weekday. onCreateView converts today's Persian
 * date to an Islamic date and reads all six strings from the prepared database once. Two radio
 * groups then act as a single tab set, where each listener clears the other group and swaps which
 * strings the text views show. The share and copy buttons join the currently visible titles and
 * texts into one string.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.Share;
import com.dralanex.mmpd.util.Utils;

import java.io.IOException;

/**
 * A simple {@link Fragment} subclass.
 */
public class PrayFragment extends Fragment {
    Utils utils;
    RadioGroup rg;
    RadioGroup rg1;
    ImageView share, copy;
    Context context;


    public PrayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_pray, container, false);
        context = getContext();
        utils = Utils.getInstance(getContext());
        // Called on every view creation, before today's date is read below.
        utils.clearYearWarnFlag();
        share = view.findViewById(R.id.share);
        copy = view.findViewById(R.id.copy);
        rg = view.findViewById(R.id.rg);
        rg1 = view.findViewById(R.id.rg1);
        final TextView text1 = view.findViewById(R.id.text1);
        final TextView title1 = view.findViewById(R.id.title1);
        final TextView text2 = view.findViewById(R.id.text2);
        final TextView title2 = view.findViewById(R.id.title2);
        final LinearLayout linamal = view.findViewById(R.id.linamal);
        // A failure to prepare the database is only logged; the lookups below still run.
        DatabaseHelper db = new DatabaseHelper(context,context.getFilesDir().getAbsolutePath());
        try {

            db.prepareDatabase();
        } catch (IOException mIOException) {
            Log.e("TAG", mIOException.getMessage());
        }

        // All six strings are read once here and captured by the listeners, so the texts only
        // change after the view is recreated.
        PersianDate pdate = utils.getToday();
        IslamicDate idate = DateConverter.persianToIslamic(pdate);
        final String doa = db.getDoa(utils.getWeekDayName(pdate));
        final String namz = db.getNamaz(utils.getWeekDayName(pdate));
        final String zekr = db.getZekr(utils.getWeekDayName(pdate));
        final String ziyarat = db.getZiyarat(utils.getWeekDayName(pdate));
        // The day text is keyed by both Islamic month and day of month, the month text by the
        // month alone.
        final String aday = db.getAmalDay(idate.getMonth(), idate.getDayOfMonth());
        final String amonth = db.getAmalMonth(idate.getMonth());
        // The initial view matches the amal tab.
        text1.setText(aday);
        text2.setText(amonth);

        // An empty day text hides both its title and its body.
        if (TextUtils.isEmpty(text1.getText())) {
            title1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
        } else {
            title1.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
        }

        // An empty month text hides only its title; text2 stays visible, so share and copy still
        // append it, as an empty line for share.
        if (TextUtils.isEmpty(text2.getText())) {
            title2.setVisibility(View.GONE);
        } else {
            title2.setVisibility(View.VISIBLE);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The two rows are one set of tabs: checking one clears the other row,
                // whose clearCheck() reports the tab that it unchecks before NO_ID.
                if (checkedId == View.NO_ID || !((RadioButton) group.findViewById(checkedId)).isChecked())
                    return;
                rg1.clearCheck();
                // The amal strings are set again because the other tabs reuse text2 for their own
                // text.
                if (checkedId == R.id.amal) {
                    linamal.setVisibility(View.VISIBLE);

                    text1.setText(aday);

                    if (TextUtils.isEmpty(text1.getText())) {
                        title1.setVisibility(View.GONE);
                        text1.setVisibility(View.GONE);
                    } else {
                        title1.setVisibility(View.VISIBLE);
                        text1.setVisibility(View.VISIBLE);
                    }

                    text2.setText(amonth);
                    if (TextUtils.isEmpty(text2.getText())) {
                        title2.setVisibility(View.GONE);
                    } else {
                        title2.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Every other tab hides the amal block and shows its text in text2; an id that
                    // matches no branch leaves text2 unchanged.
                    linamal.setVisibility(View.GONE);
                    if (checkedId == (R.id.zekr)) {
                        text2.setText(zekr);
                    } else if (checkedId == (R.id.doa)) {
                        text2.setText(doa);

                    } else if (checkedId == (R.id.namaz)) {
                        text2.setText(namz);

                    } else if (checkedId == (R.id.ziyarat)) {
                        text2.setText(ziyarat);

                    }
                }

            }
        });


        // Mirrors the rg listener, with the roles of the two groups swapped.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The two rows are one set of tabs: checking one clears the other row,
                // whose clearCheck() reports the tab that it unchecks before NO_ID.
                if (checkedId == View.NO_ID || !((RadioButton) group.findViewById(checkedId)).isChecked())
                    return;
                rg.clearCheck();
                if (checkedId == R.id.amal) {
                    linamal.setVisibility(View.VISIBLE);
                    text1.setText(aday);
                    if (TextUtils.isEmpty(text1.getText())) {
                        title1.setVisibility(View.GONE);
                        text1.setVisibility(View.GONE);
                    } else {
                        title1.setVisibility(View.VISIBLE);
                        text1.setVisibility(View.VISIBLE);
                    }
                    text2.setText(amonth);
                    if (TextUtils.isEmpty(text2.getText())) {
                        title2.setVisibility(View.GONE);
                    } else {
                        title2.setVisibility(View.VISIBLE);
                    }

                } else {
                    linamal.setVisibility(View.GONE);
                    if (checkedId == (R.id.zekr)) {
                        text2.setText(zekr);
                    } else if (checkedId == (R.id.doa)) {
                        text2.setText(doa);

                    } else if (checkedId == (R.id.namaz)) {
                        text2.setText(namz);

                    } else if (checkedId == (R.id.ziyarat)) {
                        text2.setText(ziyarat);

                    }

                }

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the visible title1, text1 and title2 only when the amal block is shown,
                // then text2, each followed by a newline. For example, on the amal tab with an
                // empty day text, the result is title2, newline, text2, newline.
                String s = "";
                if (linamal.getVisibility() == View.VISIBLE) {
                    if (title1.getVisibility() == View.VISIBLE) {
                        s = title1.getText().toString() + "\n";
                    }
                    if (text1.getVisibility() == View.VISIBLE) {
                        s = s + text1.getText().toString() + "\n";
                    }
                    if (title2.getVisibility() == View.VISIBLE) {
                        s = s + title2.getText().toString() + "\n";
                    }
                }
                if (text2.getVisibility() == View.VISIBLE) {
                    s = s + text2.getText().toString() + "\n";
                }


                Share.shareText(context, s);

            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as share, except that no newline follows text2; if nothing is visible
                // an empty string is copied.
                String s = "";
                if (linamal.getVisibility() == View.VISIBLE) {
                    if (title1.getVisibility() == View.VISIBLE) {
                        s = title1.getText().toString() + "\n";
                    }
                    if (text1.getVisibility() == View.VISIBLE) {
                        s = s + text1.getText().toString() + "\n";
                    }
                    if (title2.getVisibility() == View.VISIBLE) {
                        s = s + title2.getText().toString() + "\n";
                    }
                }
                if (text2.getVisibility() == View.VISIBLE) {
                    s = s + text2.getText().toString();
                }



                Share.copyToClipBoard(context, s);

            }
        });
        return view;
    }


}
