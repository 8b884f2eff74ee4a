/*
 * Binds RigestActvity's fields and clicks to its layout views. The constructor looks up each view
 * by id and fails if one is missing. It attaches debouncing click listeners that forward both the
 * send-code and submit taps to onViewClicked, and unbind reverses all of this.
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

public class RigestActvity_ViewBinding<T extends RigestActvity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so that unbind can remove the click listeners set here.
   */
  private View tvSendNewcodeView;
  private View btComiteView;

  @UiThread
  public RigestActvity_ViewBinding(T target, View source) {
    super(target, source);

    target.evPhone = Utils.findRequiredViewAsType(source, R.id.ev_phone, "field 'evPhone'", EditText.class);
    target.evPwd = Utils.findRequiredViewAsType(source, R.id.ev_pwd, "field 'evPwd'", EditText.class);
    target.evNewcode = Utils.findRequiredViewAsType(source, R.id.ev_newcode, "field 'evNewcode'", EditText.class);
    target.ev_yaoqing = Utils.findRequiredViewAsType(source, R.id.ev_yaoqing, "field 'ev_yaoqing'", EditText.class);
    // The send-code view is both stored in a field and given a click handler, so it is looked up
    // once and then cast separately.
    View view = Utils.findRequiredView(source, R.id.tv_send_newcode, "field 'tv_send_newcode' and method 'onViewClicked'");
    target.tv_send_newcode = Utils.castView(view, R.id.tv_send_newcode, "field 'tv_send_newcode'", TextView.class);
    tvSendNewcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_comite, "method 'onViewClicked'");
    btComiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps target in a local before calling super.unbind() so its fields can still be nulled,
    // then detaches both listeners so no reference to the views remains.
    T target = this.target;
    super.unbind();

    target.evPhone = null;
    target.evPwd = null;
    target.evNewcode = null;
    target.ev_yaoqing = null;
    target.tv_send_newcode = null;

    tvSendNewcodeView.setOnClickListener(null);
    tvSendNewcodeView = null;
    btComiteView.setOnClickListener(null);
    btComiteView = null;
  }
}
