package com.dralanex.mmpd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dralanex.mmpd.view.fragment.MonthFragment;

/**
 * Month pages around page 2500, this month; a page shows the month position - 2500 months before
 * this one, as CalendarFragment counts.
 */
public class CalendarAdapter extends FragmentStatePagerAdapter {

    public CalendarAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(position - 2500);
    }

    @Override
    public int getCount() {
        return 5000;
    }
}
