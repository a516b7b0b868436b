/*
 * Provides a counter for repeating a phrase chosen from a spinner, up to a target count typed by
 * the user. onCreateView fills the phrase list, binds the views and sets three handlers: countUp
 * adds one to the count, zero resets it, and typing in the start field overwrites it. The count
 * exists only as the text of zekrCount, which each handler reads or writes. countUp stops at the
 * target and shows a Snackbar instead.
 */
package com.dralanex.mmpd.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.SpinnerAdapter;
import com.dralanex.mmpd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ZekrFragment extends Fragment {
    Utils utils;
/**
 * Spinner entries; the text at index 0 is also the Snackbar message shown when no phrase is
 * chosen.
 */
List<String> zekres = new ArrayList<>();
Spinner zekr;
TextView zekrCount;
EditText countEdt,startEdt;
Button countBtn,startBtn,zero;
ImageView countUp;
// Kept while shown, as AddReminderFragment keeps its own.
Snackbar snackbar;
    public ZekrFragment() {

    }


    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_zekr,container,false);

        // Position 0 is a prompt, not a phrase, and the click handler rejects it. The list is
        // emptied first, so a new view of this fragment does not repeat the phrases.
        zekres.clear();
        zekres.add("ذکر مورد نظر را انتخاب کنید");
        zekres.add(" یا رب العالمین");
        zekres.add(" یا ذالجلال والاکرام");
        zekres.add(" یا قاضی الحاجات");
        zekres.add(" یا ارحم الراحمین");
        zekres.add(" یا حی یا قیوم");
        zekres.add("لا اله الا الله الملک الحق المبین");
        zekres.add("اللهم صل علی محمد و آل محمد");
        zekr = v.findViewById(R.id.zekr);
        zekrCount = v.findViewById(R.id.zekrCount);
        countBtn = v.findViewById(R.id.countbtn);
        startBtn = v.findViewById(R.id.startbtn);
        zero = v.findViewById(R.id.zero);
        startEdt = v.findViewById(R.id.startEdt);
        countEdt = v.findViewById(R.id.countEdt);
        countUp = v.findViewById(R.id.countUp);
        // The same font from the app assets is applied to both number fields.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile.ttf");
        countEdt.setTypeface(myTypeface);
        startEdt.setTypeface(myTypeface);
        SpinnerAdapter spinnerAdapter=new SpinnerAdapter(getContext(), R.layout.item_spiner,zekres);
        zekr.setAdapter(spinnerAdapter);
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        countUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The prompt at index 0 is still selected, so nothing is counted.
                if(zekr.getSelectedItemPosition()==0){
                    snackbar = Snackbar.make(v, "ذکر مورد نظر را انتخاب کنید", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }else{
                    String countText=countEdt.getText().toString();
                    // An empty target count is treated as zero
                    int target=countText.isEmpty()?0:Integer.valueOf(countText);
                    // Zero, whether typed or coming from an empty field, sets an error on the
                    // target field instead of counting.
                    if(target==0){
                        countEdt.setError("لطفا تعداد ذکر را وارد نمایید");

                    }
                       else{
                        // The current count is parsed back from the displayed text, as there is no
                        // separate counter field.
                        int count=Integer.valueOf(zekrCount.getText().toString());
                        // Reaching the target ends counting: with target 33 and count 32 a tap
                        // shows 33, and the next tap only shows the Snackbar.
                        if(count==target){
                            snackbar = Snackbar.make(v, "ذکر شما به پایان رسید", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else{
                            zekrCount.setText(utils.formatNumber(Integer.valueOf(zekrCount.getText().toString())+1));

                        }
                    }

                }
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes a plain "0" without formatNumber; the next tap on countUp continues from
                // it.
                zekrCount.setText(String.valueOf(0));
            }
        });

        startEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the start field overwrites the current count with the typed value.
                // An emptied field starts the count from zero.
                zekrCount.setText(utils.formatNumber(s.length() == 0 ? "0" : s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
       return  v;
    }
}
