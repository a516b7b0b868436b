/*
 * ListPreference for theme choice whose value is written by its dialog through setSelected,
 * notifying dependents only when their disabled state changes. getSelected reads the persisted
 * string with the default captured in onSetInitialValue as fallback. getEntry maps that value back
 * to its label, and Utils styles each bound row.
 */
package com.dralanex.mmpd.view.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.dralanex.mmpd.util.Utils;

import java.util.Arrays;

public class ShapedListThemePreference extends ListPreference {

    String defaultValue = "";


    public ShapedListThemePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ShapedListThemePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapedListThemePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapedListThemePreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        Utils.getInstance(getContext()).setFontAndShape(holder);
    }

    public void setSelected(String key, String summary){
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
        this.defaultValue = (String) defaultValue;
    }

    /**
     * Returns the stored value, or the captured default when nothing is stored.
     */
    public String getSelected(){
        Log.e("defaultValue", "a" + defaultValue);
        return getPersistedString(defaultValue);
    }

    @Override
    public String getEntry() {
        // For values {"light","peach"} and saved "peach", pos is 1 and the second label is
        // returned.
        final CharSequence[] values = getEntryValues();
        final int pos = Arrays.asList(values).indexOf(getSelected());


        CharSequence[] mEntries = getEntries();
        // An unmatched value gives -1, which falls back to the first label; an empty entries array
        // would throw here.
        int p = (pos == -1 ? 0 : pos);

        return (String) mEntries[p];
    }
}
