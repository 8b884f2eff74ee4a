/*
 * Connects ChangePhone's view fields to its layout and routes three buttons' clicks to
 * onViewClicked. The constructor looks up each id and casts the view to the field's type. For the
 * two send buttons, the same view fills the field and gets a listener, while the submit button
 * only gets a listener. Each listener forwards the clicked view, so onViewClicked can branch on
 * its id. unbind nulls the fields and detaches the three listeners through the private view
 * references.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity_ViewBinding;

public class ChangePhone_ViewBinding<T extends ChangePhone> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can still detach this button's listener after the activity's own field has been
   * set to null.
   */
  private View tvSendCodeView;

  private View tvSendNewcodeView;

  /**
   * bt_comite has no field on ChangePhone, so this private reference is the only one the binding
   * holds for it.
   */
  private View btComiteView;

  @UiThread
  public ChangePhone_ViewBinding(final T target, View source) {
    super(target, source);

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.tvTitleSerch = Utils.findRequiredViewAsType(source, R.id.tv_title_serch, "field 'tvTitleSerch'", ImageView.class);
    target.evPhone = Utils.findRequiredViewAsType(source, R.id.ev_phone, "field 'evPhone'", EditText.class);
    target.evCode = Utils.findRequiredViewAsType(source, R.id.ev_code, "field 'evCode'", EditText.class);
    View view;
    // findRequiredView followed by castView, instead of one typed lookup, because the untyped view
    // is also needed for the listener and the private reference.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just passed on,
    // then hands the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conPwd = Utils.findRequiredViewAsType(source, R.id.con_pwd, "field 'conPwd'", ConstraintLayout.class);
    target.evNewphone = Utils.findRequiredViewAsType(source, R.id.ev_newphone, "field 'evNewphone'", EditText.class);
    target.evNewcode = Utils.findRequiredViewAsType(source, R.id.ev_newcode, "field 'evNewcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_newcode, "field 'tvSendNewcode' and method 'onViewClicked'");
    target.tvSendNewcode = Utils.castView(view, R.id.tv_send_newcode, "field 'tvSendNewcode'", TextView.class);
    tvSendNewcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, because this id binds to no field.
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
    T target = this.target;
    super.unbind();

    target.titleText = null;
    target.tvTitleSerch = null;
    target.evPhone = null;
    target.evCode = null;
    target.tvSendCode = null;
    target.conPwd = null;
    target.evNewphone = null;
    target.evNewcode = null;
    target.tvSendNewcode = null;

    // Removing the listeners drops the anonymous classes, each of which captures target, from the
    // views.
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    tvSendNewcodeView.setOnClickListener(null);
    tvSendNewcodeView = null;
    btComiteView.setOnClickListener(null);
    btComiteView = null;
  }
}
