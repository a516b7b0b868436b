/*
 * Two static helpers pass text out of the app, one through the system share chooser and one onto
 * the clipboard with a confirming toast.
 */
package com.dralanex.mmpd.function;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Share {
    public static void shareText(Context context, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The fixed Persian trailer is appended right after text with no separator, so a caller
        // wanting a line break before it must end text with one.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text+"تقویم شمیم یار97\n" + "مرکز ملی پاسخگویی به سوالات دینی");
        context.startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));

    }
    public static void copyToClipBoard(Context context ,String text){

        ClipboardManager clipboard = (ClipboardManager) context. getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("شمیم یار",text);
        clipboard.setPrimaryClip(clip);
        // The toast's leading newline and padding spaces are part of the string.
        Toast.makeText(context, "\n" +
                "     در کلیپ بورد کپی شد   \n", Toast.LENGTH_LONG).show();

    }
}
