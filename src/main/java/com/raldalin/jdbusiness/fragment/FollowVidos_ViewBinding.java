/*
 * Fills the six @BindView fields of FollowVidos from the inflated view, after the base class binds
 * its own fields. Each lookup is a required one, which throws when an id is missing from the
 * layout or the view has a different type, so the layout must contain all six ids. unbind lets the
 * base class unbind first and then sets every field to null so the fragment drops its references
 * to views from the destroyed layout.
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

public class FollowVidos_ViewBinding<T extends FollowVidos> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public FollowVidos_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tv_allmoney_bag = Utils.findRequiredViewAsType(source, R.id.tv_allmoney_bag, "field 'tv_allmoney_bag'", TextView.class);
    target.ll_pai = Utils.findRequiredViewAsType(source, R.id.ll_pai, "field 'll_pai'", RelativeLayout.class);
    target.sectorProgress1 = Utils.findRequiredViewAsType(source, R.id.sectorProgress1, "field 'sectorProgress1'", SectorProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Nulling the fields means any later use of these views in FollowVidos throws instead of
    // touching the destroyed layout.
    target.recyclerView = null;
    target.image = null;
    target.refreshLayout = null;
    target.tv_allmoney_bag = null;
    target.ll_pai = null;
    target.sectorProgress1 = null;
  }
}
