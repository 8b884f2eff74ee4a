/*
 * Binds MainActivity's views: the constructor looks up the eight tab icon and label views by id
 * and assigns them to the activity's fields, then gives each of the four tab containers a
 * DebouncingOnClickListener that forwards to onViewClicked. Each container is also kept in a field
 * so unbind can detach its listener. unbind calls super first, then clears the activity's view
 * fields and the listeners.
 */
package com.raldalin.jdbusiness;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldalin.jdbusiness.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {

  private View demandView;

  private View publishView;

  private View friendsView;

  private View myView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mIvDemand = Utils.findRequiredViewAsType(source, R.id.iv_demand, "field 'mIvDemand'", ImageView.class);
    target.mTvDemand = Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'mTvDemand'", TextView.class);
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
    target.mTvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    target.mIvFriends = Utils.findRequiredViewAsType(source, R.id.iv_friends, "field 'mIvFriends'", ImageView.class);
    target.mTvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'mTvFriends'", TextView.class);
    target.mIvMy = Utils.findRequiredViewAsType(source, R.id.iv_my, "field 'mIvMy'", ImageView.class);
    target.mTvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'mTvMy'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_demand, "method 'onViewClicked'");
    demandView = view;
    // All four containers share onViewClicked, and the clicked view's id picks the tab; the
    // debouncing listener ignores rapid repeat clicks, so a double tap runs it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish, "method 'onViewClicked'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friends, "method 'onViewClicked'");
    friendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my, "method 'onViewClicked'");
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mIvDemand = null;
    target.mTvDemand = null;
    target.mIvPublish = null;
    target.mTvPublish = null;
    target.mIvFriends = null;
    target.mTvFriends = null;
    target.mIvMy = null;
    target.mTvMy = null;

    // Removing the listeners stops the container views from holding the activity through the
    // anonymous classes.
    demandView.setOnClickListener(null);
    demandView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    friendsView.setOnClickListener(null);
    friendsView = null;
    myView.setOnClickListener(null);
    myView = null;
  }
}
