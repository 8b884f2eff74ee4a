package com.raldalin.jdbusiness.view.viewpagerlayoutmanager;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /** The first page is laid out. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** Scrolling settled on position; isBottom is true for the last item. */
    void onPageSelected(int position, boolean isBottom);
}
