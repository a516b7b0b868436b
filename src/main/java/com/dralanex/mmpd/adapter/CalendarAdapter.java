package com.dralanex.mmpd.adapter;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class CalendarAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public CalendarAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return new androidx.fragment.app.Fragment();
    }

    @Override
    public int getCount() {
        return 5000;
    }
}
