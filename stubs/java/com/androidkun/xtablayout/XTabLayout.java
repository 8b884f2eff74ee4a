package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for XTabLayout 1.1.x: a row of text tabs kept in step with a ViewPager. */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private Tab selected;

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only HorizontalScrollView here; none of the library's own styling
     * attributes (indicator, tab colors, text appearance) are read, and no indicator is drawn.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tab.view.setOnClickListener(v -> tab.select());
        if (selected == null) {
            selectTab(tab);
        } else {
            tab.style(false);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Tabs follow the pager's page titles; without titles the tabs already added stay. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // The library always removes the tabs and adds one per page from the adapter, titled or
        // not; here the tabs are rebuilt only when page 0 has a title.
        if (adapter != null && adapter.getCount() > 0 && adapter.getPageTitle(0) != null) {
            tabs.clear();
            strip.removeAllViews();
            selected = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null) {
                    selectTab(tab);
                }
            }
        });
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    void selectTab(Tab tab) {
        if (selected != null) {
            selected.style(false);
        }
        selected = tab;
        tab.style(true);
        int index = tabs.indexOf(tab);
        if (viewPager != null && index >= 0 && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    public static class Tab {
        private final XTabLayout parent;
        final TextView view;

        Tab(XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public void select() {
            parent.selectTab(this);
        }

        /**
         * Colors and weight are fixed here (white and bold when selected, light gray otherwise),
         * whereas the library takes them from its tab text attributes.
         */
        void style(boolean isSelected) {
            view.setSelected(isSelected);
            view.setTextColor(isSelected ? Color.WHITE : Color.LTGRAY);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
