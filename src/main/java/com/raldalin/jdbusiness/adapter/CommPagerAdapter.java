/*
 * Feeds a ViewPager from a fixed list of fragments and a matching array of tab titles, keeping no
 * saved state between recreations.
 */
package com.raldalin.jdbusiness.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CommPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<? extends Fragment> items;
    private String[] mTitles;

    public CommPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> items, String[] mTitles) {
        super(fm);
        this.items = items;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // Both branches give items.size(), so an empty list gives 0.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return items.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs at least as many entries as items, or this throws for the later pages.
        return mTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so the pager rebuilds all pages on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no fragment state for the pager to restore.
        return null;
    }
}
