package com.dralanex.mmpd.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.view.preferences.MoathenDialog;
import com.dralanex.mmpd.view.preferences.MoathenPreference;
import com.dralanex.mmpd.view.preferences.ShapedListThemeDialog;
import com.dralanex.mmpd.view.preferences.ShapedListThemePreference;

/**
 * The settings: theme, muezzin and place, kept in the default shared preferences that Utils reads.
 * MainActivity applies them when this screen is left.
 */
public class ApplicationPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    /**
     * The theme and the muezzin open their own dialogs; the place opens the standard list.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialog;
        if (preference instanceof ShapedListThemePreference) {
            dialog = new ShapedListThemeDialog();
        } else if (preference instanceof MoathenPreference) {
            dialog = new MoathenDialog();
        } else {
            super.onDisplayPreferenceDialog(preference);
            return;
        }
        // PreferenceDialogFragmentCompat finds its preference by this key in the target fragment.
        Bundle args = new Bundle();
        args.putString("key", preference.getKey());
        dialog.setArguments(args);
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), null);
    }
}
