/*
 * Builds and shows a full-screen, untitled confirmation dialog whose cancel button closes it. The
 * ok button and message view are only looked up here and kept in static fields, so a caller wires
 * them after show() returns. Each call replaces every static field with the new dialog's objects.
 */
package com.dralanex.mmpd.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.util.Utils;

public class show_delete {
    /**
     * Holds only the most recent dialog; an earlier one stays reachable only through its own
     * listeners.
     */
    public static Dialog d;
    public static Button ok_btn,cancel_btn;
    public static TextView message_text;
    public static Utils utils;

    public static void show(Context context) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.delete_dialog);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ok_btn = d.findViewById(R.id.okbtn);
        cancel_btn = d.findViewById(R.id.cancelbtn);

        message_text = d.findViewById(R.id.message);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the static d when clicked, so it closes whichever dialog show() created
                // last.
                d.dismiss();
            }
        });

        utils = Utils.getInstance(context);

        // Set before show() so the animation applies when the window appears.
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();
    }
}
