/*
 * Makes a RecyclerView page like a ViewPager and forwards page events to an OnViewPagerListener. A
 * PagerSnapHelper is attached when the RecyclerView reaches the window, and it snaps every fling
 * to a single item. The two scroll overrides store the latest delta in mDrift, and the
 * child-detach callback reads it later to tell which way a released page left. When scrolling
 * settles, the snapped position is reported. The first child attached while a listener is set
 * reports that the first layout is done.
 */
package com.raldalin.jdbusiness.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldalin.jdbusiness.view.viewpagerlayoutmanager.OnViewPagerListener;

/**
 * LinearLayoutManager that shows one item per screen, like a ViewPager, and reports page events.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Created once in the constructor and reused on every attach; it decides which child counts as
     * the current page.
     */
    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    // Sign of the last scroll delta: > 0 means the list moved forward.
    private int mDrift;
    /**
     * Set once onInitComplete has fired, and nothing in this class clears it, so a re-attach does
     * not send it again.
     */
    private boolean mInitDone;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView ignores a second call for the same RecyclerView.
        mPagerSnapHelper.attachToRecyclerView(view);
        // Detach removes this same listener instance, so repeated attach and detach pairs don't
        // pile up duplicate callbacks.
        view.addOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports a page, so dragging and settling pass through without
        // callbacks.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            View snapView = mPagerSnapHelper.findSnapView(this);
            // findSnapView returns null when no child is laid out, for example with an empty
            // adapter, and then nothing is reported.
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // The second argument flags the last item: with 5 items, position 4 gives true and
            // position 3 gives false.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling, so a child that detaches during this scroll sees the direction
        // that pushed it out.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Only the first child attached after the listener is set counts.
                    if (!mInitDone && mOnViewPagerListener != null) {
                        mInitDone = true;
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null) {
                        // The forward flag is mDrift >= 0, so a delta of 0 (no scroll yet) also
                        // counts as forward; getPosition reads the detached view's adapter
                        // position.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };
}
