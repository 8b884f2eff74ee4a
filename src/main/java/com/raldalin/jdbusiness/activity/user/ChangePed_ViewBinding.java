/*
 * Binds ChangePed's ten view fields to the views in its layout and releases them again. The
 * constructor lets the base binding run first, then looks up each id in source and casts the view
 * to the field's type. If a view is missing or has the wrong type, the lookup fails with the
 * quoted field name. unbind sets every field back to null so the activity no longer holds the
 * views.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity_ViewBinding;

public class ChangePed_ViewBinding<T extends ChangePed> extends BaseActivity_ViewBinding<T> {
  /**
   * Marked for the UI thread because it reads and assigns views.
   */
  @UiThread
  public ChangePed_ViewBinding(T target, View source) {
    super(target, source);

    target.tvTitleBack = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'tvTitleBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.tvTitleSerch = Utils.findRequiredViewAsType(source, R.id.tv_title_serch, "field 'tvTitleSerch'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.evOldpwd = Utils.findRequiredViewAsType(source, R.id.ev_oldpwd, "field 'evOldpwd'", EditText.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", EditText.class);
    target.tvNewpwd = Utils.findRequiredViewAsType(source, R.id.tv_newpwd, "field 'tvNewpwd'", EditText.class);
    target.contop = Utils.findRequiredViewAsType(source, R.id.contop, "field 'contop'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the fields below are cleared through
    // this reference whatever the base class does with its own.
    T target = this.target;
    super.unbind();

    target.tvTitleBack = null;
    target.titleText = null;
    target.tvTitleSerch = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.evOldpwd = null;
    target.tvPwd = null;
    target.tvNewpwd = null;
    target.contop = null;
  }
}
