/*
 * Binds FaceBacke's feedback field and submit button, and forwards submit clicks to onViewClicked
 * through a debouncing listener. unbind clears both fields and detaches the listener through the
 * kept ivComiteView reference.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity_ViewBinding;

public class FaceBacke_ViewBinding<T extends FaceBacke> extends BaseActivity_ViewBinding<T> {
  private View ivComiteView;

  @UiThread
  public FaceBacke_ViewBinding(final T target, View source) {
    super(target, source);

    target.evFacebake = Utils.findRequiredViewAsType(source, R.id.ev_facebake, "field 'evFacebake'", EditText.class);
    View view;
    // One lookup supplies both the typed field and the listener. The quoted description names both
    // uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_comite, "field 'ivComite' and method 'onViewClicked'");
    target.ivComite = Utils.castView(view, R.id.iv_comite, "field 'ivComite'", Button.class);
    ivComiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument in FaceBacke, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.evFacebake = null;
    target.ivComite = null;

    ivComiteView.setOnClickListener(null);
    ivComiteView = null;
  }
}
