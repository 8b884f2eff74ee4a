/*
 * Binds the annotated view fields of AllVidos to views looked up by id in the inflated layout,
 * after the base BaseFragment binding runs, and sets them back to null on unbind.
 */
package com.raldalin.jdbusiness.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseFragment_ViewBinding;
import com.raldalin.jdbusiness.view.SectorProgress;

public class AllVidos_ViewBinding<T extends AllVidos> extends BaseFragment_ViewBinding<T> {
    @UiThread
    public AllVidos_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted field name is used in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tv_allmoney_bag = Utils.findRequiredViewAsType(source, R.id.tv_allmoney_bag, "field 'tv_allmoney_bag'", TextView.class);
        target.ll_pai = Utils.findRequiredViewAsType(source, R.id.ll_pai, "field 'll_pai'", RelativeLayout.class);
        target.iv_opened = Utils.findRequiredViewAsType(source, R.id.iv_opened, "field 'iv_opened'", ImageView.class);
        target.sectorProgress1 = Utils.findRequiredViewAsType(source, R.id.sectorProgress1, "field 'sectorProgress1'", SectorProgress.class);

        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        // The local copy keeps the fragment reachable after super.unbind(), so its fields can
        // still be reset below.
        T target = this.target;
        super.unbind();

        // After unbind, every bound view field is null, so any AllVidos code that runs later must
        // not touch them.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.image = null;
        target.tv_allmoney_bag = null;
        target.ll_pai = null;
        target.iv_opened = null;
        target.sectorProgress1 = null;
        target.fl = null;
    }
}
