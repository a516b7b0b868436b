/*
 * Single-choice dialog for ShapedListThemePreference, built with ShapedArrayAdapter and
 * preselected from the persisted value. A tap persists the value and its label, maps the position
 * to a theme style through Utils, then posts a runnable that dismisses the dialog, calls
 * utils.ThemeChange(true) and restarts the host activity so the theme takes effect.
 */
package com.dralanex.mmpd.view.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.ShapedArrayAdapter;
import com.dralanex.mmpd.util.Utils;

import java.util.Arrays;

public class ShapedListThemeDialog extends PreferenceDialogFragmentCompat {

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        final ShapedListThemePreference listPref = (ShapedListThemePreference) getPreference();
        final CharSequence[] entriesValues = listPref.getEntryValues();
        final CharSequence[] entry = listPref.getEntries();


        // Only the list keyed SelectedWidgetThemeColor triggers setNewFont before the list is
        // built.
        if(listPref.getKey().equals("SelectedWidgetThemeColor")){
            Utils.getInstance(getContext()).setNewFont();
        }


        int layout;
        // API 17 uses the platform single-choice row; every other level uses the app's material
        // row.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1){
            layout = android.R.layout.select_dialog_singlechoice;
        }
        else{
            layout = R.layout.select_dialog_singlechoice_material;
        }

        final ShapedArrayAdapter arrayAdapter = new ShapedArrayAdapter<>(
                getContext(),
                layout,
                listPref.getEntries());


        final Utils utils = Utils.getInstance(getContext().getApplicationContext());

        final Handler handler = new Handler();

        // The checked row is the index of the persisted value in the entry values; for values
        // {"0","1","2"} and saved "1" it is 1, and an unknown value gives -1, so no row is
        // checked.
        builder.setSingleChoiceItems(arrayAdapter,
                Arrays.asList(entriesValues).indexOf(listPref.getSelected()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is persisted before the theme is applied, so the restarted
                        // activity reads the new value.
                        listPref.setSelected(entriesValues[which].toString(), entry[which].toString());

                        // Positions 0 to 5 each map to one style; a higher position is still
                        // persisted but leaves the theme unchanged.
                        if(which == 0){
                            utils.setTheme(getContext(), R.style.LightTheme);
                        }
                        if(which == 1) {
                            utils.setTheme(getContext(), R.style.NewPeachTheme);
                        }
                        if(which == 2) {
                            utils.setTheme(getContext(), R.style.YellowTheme);
                        }
                        else if(which == 3) {
                            utils.setTheme(getContext(), R.style.PurpleTheme);
                        }
                        else if(which == 4) {
                            utils.setTheme(getContext(), R.style.OrangeTheme);
                        }
                        else if(which == 5) {
                            utils.setTheme(getContext(), R.style.BlueCarbonTheme);
                        }

                        // Posting defers dismissal and restart until the click callback has
                        // returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                ShapedListThemeDialog.this.getDialog().dismiss();

                                utils.ThemeChange(true);

                                // Restart the activity so the new theme is applied
                                Intent intent = getActivity().getIntent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // Calling it around finish, with the NO_ANIMATION flag, suppresses
                                // the transition animation.
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);
                                startActivity(intent);


                            }
                        });

                    }
                });


        // Empty text hides the positive button, so a tap on a row is the only commit.
        builder.setPositiveButton("", null);
    }

    /**
     * Nothing happens on close because the value is saved at tap time.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {

    }

}
