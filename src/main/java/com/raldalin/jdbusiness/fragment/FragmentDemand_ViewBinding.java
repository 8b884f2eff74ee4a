/*
 * Fills the four @BindView fields of FragmentDemand, after the base class binds its own fields,
 * using required lookups that throw when an id is missing or the view has the wrong type. unbind
 * lets the base class unbind first and then sets every field to null, so the fragment keeps no
 * view from the destroyed layout.
 */
package com.raldalin.jdbusiness.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseFragment_ViewBinding;

public class FragmentDemand_ViewBinding<T extends FragmentDemand> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public FragmentDemand_ViewBinding(T target, View source) {
    super(target, source);

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", XTabLayout.class);
    target.ll_pai = Utils.findRequiredViewAsType(source, R.id.ll_pai, "field 'll_pai'", LinearLayout.class);
    target.tv_blance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'tv_blance'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.viewPager = null;
    target.tabTitle = null;
    target.ll_pai = null;
    target.tv_blance = null;
  }
}
