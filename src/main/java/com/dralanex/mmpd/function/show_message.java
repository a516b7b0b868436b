/*
 * Shows a full-screen dialog with the given message and an ok button that closes it. Each call
 * builds a new dialog and points the static fields at it. The title view is looked up but not
 * filled here, so a caller sets it through the static field afterwards.
 */
package com.dralanex.mmpd.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.util.Utils;

public class show_message {
    private static Dialog d;
    private static Button ok_btn;
    public static TextView message_text,title;
    public static Utils utils;

    public static void show(Context context, String message) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.massage_dialog);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ok_btn = d.findViewById(R.id.okbtn);
        message_text = d.findViewById(R.id.message);
        message_text.setText(message);
        title= d.findViewById(R.id.title);
        // The listener keeps its own dialog, so ok closes the dialog it is on even after show()
        // has created a newer one.
        final Dialog dialog = d;
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes a log line at error level on every ok click.
                Log.e("click", "click");
                    dialog.dismiss();
            }
        });

        utils = Utils.getInstance(context);

        // d was created in this call, so it is not yet showing and show() always runs here.
        if(!d.isShowing()) {
            d.show();
        }
    }

}
