/*
 * ButterKnife binding for BaseActivity. The constructor finds the two title views in the source
 * view and writes them into the target's fields. unbind sets those fields to null, so the activity
 * stops holding the views. Each binding may be unbound only once.
 */
package com.raldalin.jdbusiness.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;

/**
 * Binds the optional title views of BaseActivity. Layouts without them leave the fields null.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // An optional lookup returns null when the id is missing instead of throwing; the quoted name
    // only labels the type-mismatch error.
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mTitleBack = Utils.findOptionalViewAsType(source, R.id.tv_title_back, "field 'mTitleBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTitleBack = null;

    this.target = null;
  }
}
