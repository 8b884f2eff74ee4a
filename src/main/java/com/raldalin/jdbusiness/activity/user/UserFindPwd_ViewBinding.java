/*
 * Butter Knife binding for UserFindPwd. It fills the five view fields by id from source and routes
 * clicks on tv_send_newcode and bt_comite to onViewClicked through debouncing listeners. Both
 * clickable views are kept in refs, so unbind can clear the target fields and then remove the
 * listeners.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity_ViewBinding;

public class UserFindPwd_ViewBinding<T extends UserFindPwd> extends BaseActivity_ViewBinding<T> {
  private View tvSendNewcodeViewRef;
  private View btComiteViewRef;

  @UiThread
  public UserFindPwd_ViewBinding(final T target, View source) {
    super(target, source);

    target.evPhone = Utils.findRequiredViewAsType(source, R.id.ev_phone, "field 'evPhone'", EditText.class);
    target.evPwd = Utils.findRequiredViewAsType(source, R.id.ev_pwd, "field 'evPwd'", EditText.class);
    target.evNewcode = Utils.findRequiredViewAsType(source, R.id.ev_newcode, "field 'evNewcode'", EditText.class);
    target.ev_yaoqing = Utils.findRequiredViewAsType(source, R.id.ev_yaoqing, "field 'ev_yaoqing'", EditText.class);
    View view;
    // The send-code view is both a field and a click source, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_send_newcode, "field 'tv_send_newcode' and method 'onViewClicked'");
    target.tv_send_newcode = Utils.castView(view, R.id.tv_send_newcode, "field 'tv_send_newcode'", TextView.class);
    tvSendNewcodeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt_comite has no field on the target, so only the ref holds it.
    view = Utils.findRequiredView(source, R.id.bt_comite, "method 'onViewClicked'");
    btComiteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind(), so its fields can still be nulled
    // afterwards.
    T target = this.target;
    super.unbind();

    target.evPhone = null;
    target.evPwd = null;
    target.evNewcode = null;
    target.ev_yaoqing = null;
    target.tv_send_newcode = null;

    // Removing the listeners drops their captured reference to the target activity.
    tvSendNewcodeViewRef.setOnClickListener(null);
    tvSendNewcodeViewRef = null;
    btComiteViewRef.setOnClickListener(null);
    btComiteViewRef = null;
  }
}
