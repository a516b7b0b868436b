/*
 * Builds one list row per SOFTWARE entry, with its title, its icon and a button that runs the app
 * when its package is installed or opens its download link otherwise. getView checks installation
 * through appInstalledOrNot on each call, and the button's listener reuses that result. context
 * and inflater are static, so every instance uses those of the adapter built last.
 */
package com.dralanex.mmpd.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.item.SOFTWARE;
import com.dralanex.mmpd.util.Utils;

import java.util.List;

public class SoftwaresAdapter extends BaseAdapter {

    List<SOFTWARE> softwares;
    static Context context;
    private static LayoutInflater inflater;
    Utils utils;

    public SoftwaresAdapter(Context context, List<SOFTWARE> softwares) {
        SoftwaresAdapter.context = context;
        this.softwares = softwares;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return softwares.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the boxed position, not the SOFTWARE entry, the same value getItemId gives.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final SOFTWARE software = softwares.get(position);
        // A fresh row is inflated on each call and convertView is ignored, so no listener or color
        // from an earlier row carries over.
        View row = inflater.inflate(R.layout.item_religious_software, parent, false);
        TextView tvTitle = row.findViewById(R.id.title);
        ImageView imgIcon = row.findViewById(R.id.icon);
        Button btn = row.findViewById(R.id.img);

        tvTitle.setText(software.getTitle());
        imgIcon.setImageResource(software.getImg());
        utils = Utils.getInstance(context);
        // A seen value of "t" gives the dark_text_day_name color and any other value gives the bg
        // color; a null value throws NullPointerException here.
        if (software.getSeen().equals("t"))
            tvTitle.setTextColor(context.getResources().getColor(R.color.dark_text_day_name));
        else
            tvTitle.setTextColor(context.getResources().getColor(R.color.bg));

        // Checked when the row is built, and the listener keeps this value, so an install or
        // removal after that shows only once the row is rebuilt.
        final boolean isAppInstalled = appInstalledOrNot(software.getPackageName());
        if (isAppInstalled) {
            btn.setText("اجرا");
        } else {
            btn.setText("نصب");
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled) {
                    PackageManager manager = context.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(software.getPackageName());
                    // A package without a launcher activity, or removed since the row was bound,
                    // has no launch intent, and nothing is started.
                    if (i != null)
                        context.startActivity(i);
                } else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(software.getDownloadLink())));
                    } catch (ActivityNotFoundException anfe) {
                        // No app on the device opens the link, so the user is told instead.
                        Toast.makeText(context, "برنامه ای برای باز کردن پیوند دانلود یافت نشد", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return row;
    }

    /**
     * getPackageInfo finding the package means it is installed; NameNotFoundException means it is
     * not, and the method falls through to false. GET_ACTIVITIES only adds detail to the result,
     * which is not used.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
