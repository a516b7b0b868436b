/*
 * ListPreference whose value is written by its dialog through setSelected rather than the standard
 * list handling. getSelected reads the persisted string, falling back to the default captured in
 * onSetInitialValue.
 */
package com.dralanex.mmpd.view.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.dralanex.mmpd.util.Utils;

public class MoathenPreference extends ListPreference {
    String defaultValue = "";


    public MoathenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Utils.getInstance(getContext()).setFontAndShape(holder);
    }

    public void setSelected(String key, String summary){
        // Dependency state is compared before and after persisting, so dependents are notified
        // only when it flips.
        boolean disableDependenciesOld = shouldDisableDependents();
        persistString(key);
        boolean disableDependenciesNew = shouldDisableDependents();
        if (disableDependenciesNew != disableDependenciesOld) {
            notifyDependencyChange(disableDependenciesNew);
        }

        setSummary(summary);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        // The cast requires the XML default to be a string.
        this.defaultValue = (String) defaultValue;
    }

    public String getSelected(){
        Log.e("defaultValue", "a" + defaultValue);
        return getPersistedString(defaultValue);
    }


}
