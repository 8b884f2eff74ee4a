/*
 * Holds the fragments for a ViewPager and lets the whole set be replaced. appendList swaps the
 * contents of the current list in place, while setFragments first removes the old fragments from
 * the FragmentManager and then adopts the new list. Every page reports POSITION_NONE, so each
 * change rebuilds the visible pages.
 */
package com.raldalin.jdbusiness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final FragmentManager fm;

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }
    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    public void appendList(List<Fragment> list) {
        fragments.clear();
        // After clear() the list is empty, so containsAll is true only for an empty list; in
        // practice the items are added when list is non-empty, e.g. three fragments in gives three
        // pages.
        if (!fragments.containsAll(list) && list.size() > 0) {
            fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 更换页面数据集合，并移除旧的页面
     * @param fragments 数据集合
     */
    public void setFragments(ArrayList<Fragment> fragments) {

        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // The old fragments are removed from the FragmentManager, and
            // executePendingTransactions applies this at once, so instantiateItem cannot reattach
            // them and getItem is called for the new list.
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions at or past the end wrap around, e.g. with 3 fragments position 4 becomes 1;
        // the list must not be empty, since position % 0 would throw.
        return super.instantiateItem(container, fragments.size() <=position? position%fragments.size() :position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
