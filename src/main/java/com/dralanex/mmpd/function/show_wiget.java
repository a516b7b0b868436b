/*
 * Shows a full-screen dialog holding a single-choice list whose rows DialogWigetAdapter builds
 * from the given items.
 */
package com.dralanex.mmpd.function;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.DialogWigetAdapter;
import com.dralanex.mmpd.item.WIGET;
import com.dralanex.mmpd.util.Utils;

import java.util.List;

public class show_wiget {

    public static AppCompatDialog d;
    public static ListView wigetRecycle;
    public static Utils utils;

    /**
     * Each call builds a new dialog, and the static d and wigetRecycle point to it. wigets is
     * handed straight to the adapter.
     */
    public static void show(final Context context, final List<WIGET> wigets) {

        d = new AppCompatDialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with no parent means the root's XML layout params are not applied, and the
        // window size is set by setLayout below instead.
        View v = inflater.inflate(R.layout.wiget_dialog, null);

        wigetRecycle = v.findViewById(R.id.wigetRecycle);
        // At most one row can be checked at a time.
        wigetRecycle.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wigetRecycle.requestFocus();
        DialogWigetAdapter adapter = new DialogWigetAdapter(context, wigets);
        wigetRecycle.setAdapter(adapter);

        d.setContentView(v);
        // Keeps the soft keyboard hidden while the dialog is open, even though the list asks for
        // focus.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Called after setContentView so the full-screen size applies to the window that holds the
        // inflated view.
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        utils = Utils.getInstance(context);


        d.show();
    }
}
