/*
 * Shows a list of religious apps built entirely from resource arrays, reading names, package
 * names, download links and icons in parallel by index. onCreateView prepares the database, reads
 * and logs a stored url, then calls connect. connect builds and shows the list only when a network
 * connection is reported; otherwise it hides the progress bar and shows a toast. Tapping an entry
 * recolours its title and marks it seen in memory.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.SoftwaresAdapter;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.hasConnection;
import com.dralanex.mmpd.item.SOFTWARE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IntroduceReligiousSoftwareFragment extends Fragment {

    ProgressBar progressBar;
    ListView religiousSoftwareList;
    View view;
    Handler handler = new Handler();
    /**
     * connect empties this field before it fills it, so every call shows one set of entries.
     */
    List<SOFTWARE> softwareList = new ArrayList<>();
    String url;
    Context context;
    public String[] softwareNames;
    public String[] softwarePackageNames;
    public String[] softwareDownloadLinks;
    private TypedArray softwareIcon;

    Snackbar snackbar;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_religios_software, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        religiousSoftwareList = view.findViewById(R.id.ReligiousSoftwareList);
        context = getContext();
        //Variables and objects
        final DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            db.prepareDatabase();
        } catch (IOException e) {
            // A failed prepare is only logged, and the code carries on to getUrl with the database
            // as it is.
            Log.e("TAG", e.getMessage());
        }
        url = db.getUrl("news");
        Log.e("url", url);
        connect(view);
        return view;
    }

    public void connect(View v) {
        if (hasConnection.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            // The entries themselves are local resources; the connection check above only decides
            // whether they are shown.
            softwareNames = context.getResources().getStringArray(R.array.SoftwareNames);
            softwarePackageNames = context.getResources().getStringArray(R.array.softwarePackageNames);
            softwareDownloadLinks = context.getResources().getStringArray(R.array.SoftwareDownloadLinks);
            softwareIcon = context.getResources().obtainTypedArray(R.array.softwareIcons);
            softwareList.clear();

            // The names array sets the count, so the package, link and icon arrays need at least
            // that many entries, in the same order. getResourceId returns the default 0 for an
            // icon entry that is not a resource.
            for (int i = 0; i < softwareNames.length; i++) {
                SOFTWARE software = new SOFTWARE();
                software.setImg(softwareIcon.getResourceId(i, 0));
                software.setTitle(softwareNames[i]);
                software.setDownloadLink(softwareDownloadLinks[i]);
                software.setPackageName(softwarePackageNames[i]);
                softwareList.add(software);
            }
            // The TypedArray is given back after the loop and must not be read again; each connect
            // call obtains a fresh one.
            softwareIcon.recycle();
            final SoftwaresAdapter softwaresAdapter = new SoftwaresAdapter(context, softwareList);
            religiousSoftwareList.setAdapter(softwaresAdapter);
            progressBar.setVisibility(View.INVISIBLE);
            religiousSoftwareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TextView title = view.findViewById(R.id.title);
                    title.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                    // The seen mark lives only in this list item and is lost when the list is
                    // rebuilt; nothing is written to the database here.
                    softwareList.get(i).setSeen("t");
                }
            });
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(context.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }

}
