/*
 * Preference dialog that shows a RecyclerView list whose MoathenAdapter is handed this dialog. A
 * pick arrives through selectItem, which stores it on the owning MoathenPreference and dismisses
 * the dialog. Closing then unregisters the adapter's onComplete receiver from the same context, so
 * that receiver must already be registered there, or Android throws.
 */
package com.dralanex.mmpd.view.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.MoathenAdapter;
import com.dralanex.mmpd.util.Utils;

public class MoathenDialog extends PreferenceDialogFragmentCompat {

    private Utils utils;
    RecyclerView recyclerView;

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.moathen, (ViewGroup) getView(), false);

        recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the dialog itself so it can reach selectItem.
        recyclerView.setAdapter(new MoathenAdapter(this));

        utils = Utils.getInstance(getContext());

        // AlertDialog hides a button whose text is empty, which removes the default OK and Cancel;
        // choosing a row is the only way to commit.
        builder.setPositiveButton("", null);
        builder.setNegativeButton("", null);

        builder.setView(view);
    }

    /**
     * A choice is already saved in selectItem before the dialog is dismissed, so closing only
     * unregisters the adapter's download receiver.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {
        getContext().unregisterReceiver(((MoathenAdapter) recyclerView.getAdapter()).onComplete);
    }

    /**
     * Only key reaches the preference; it is persisted and also shown as the summary before
     * dismissal fires onDialogClosed.
     */
    public void selectItem(String key, String summary){
        ((MoathenPreference) getPreference()).setSelected(key, key);
        this.dismiss();
    }
}
