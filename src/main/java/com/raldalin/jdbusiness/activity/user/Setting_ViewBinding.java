/*
 * Binds the Setting screen's views into fields of the target activity and sends clicks on eight
 * views to the target's single onViewClicked method. The constructor looks up each view by id in
 * source, and Butter Knife's required lookups throw if a view is missing or has the wrong type.
 * Each clickable view is also kept in a private ref field. unbind calls super first, then clears
 * the target's fields, and finally removes each listener and drops its ref.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity_ViewBinding;
import com.raldalin.jdbusiness.view.CustomMenu;

public class Setting_ViewBinding<T extends Setting> extends BaseActivity_ViewBinding<T> {
  /**
   * Each *ViewRef field exists only so unbind can remove the listener set below. Four of them
   * (tv_argument, tv_arguments, cus_pay, tv_login_out) have no matching field on the target.
   */
  private View ctmYewuViewRef;
  private View cusAdressViewRef;
  private View cusPhoneViewRef;
  private View cusCashViewRef;
  private View tvArgumentViewRef;
  private View tvArgumentsViewRef;
  private View cusPayViewRef;
  private View tvLoginOutViewRef;

  @UiThread
  public Setting_ViewBinding(final T target, View source) {
    super(target, source);

    // The description string only goes into the exception message when the lookup fails. The three
    // title-bar views get no listener here.
    target.tvTitleBack = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'tvTitleBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.tvTitleSerch = Utils.findRequiredViewAsType(source, R.id.tv_title_serch, "field 'tvTitleSerch'", ImageView.class);
    View view;
    // ctm_yewu is both a target field and a click source. It is found once as a plain View, then
    // cast for the field, so the same object is stored and gets the listener.
    view = Utils.findRequiredView(source, R.id.ctm_yewu, "field 'ctmYewu' and method 'onViewClicked'");
    target.ctmYewu = Utils.castView(view, R.id.ctm_yewu, "field 'ctmYewu'", CustomMenu.class);
    ctmYewuViewRef = view;
    // DebouncingOnClickListener drops a click that comes too soon after another debounced click,
    // so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cus_adress, "field 'cusAdress' and method 'onViewClicked'");
    target.cusAdress = Utils.castView(view, R.id.cus_adress, "field 'cusAdress'", CustomMenu.class);
    cusAdressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cust_vison is bound without a listener, so it has no ref and unbind only nulls its field.
    target.cust_vison = Utils.findRequiredViewAsType(source, R.id.cust_vison, "field 'cust_vison'", CustomMenu.class);
    view = Utils.findRequiredView(source, R.id.cus_phone, "field 'cus_phone' and method 'onViewClicked'");
    target.cus_phone = Utils.castView(view, R.id.cus_phone, "field 'cus_phone'", CustomMenu.class);
    cusPhoneViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cus_cash, "field 'cus_cash' and method 'onViewClicked'");
    target.cus_cash = Utils.castView(view, R.id.cus_cash, "field 'cus_cash'", CustomMenu.class);
    cusCashViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are click-only. The description names just the method, and only the
    // ref keeps the view.
    view = Utils.findRequiredView(source, R.id.tv_argument, "method 'onViewClicked'");
    tvArgumentViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_arguments, "method 'onViewClicked'");
    tvArgumentsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cus_pay, "method 'onViewClicked'");
    cusPayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
    tvLoginOutViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs, so the fields below can still be
    // cleared whatever the base class does with its own reference.
    T target = this.target;
    super.unbind();

    target.tvTitleBack = null;
    target.titleText = null;
    target.tvTitleSerch = null;
    target.ctmYewu = null;
    target.cusAdress = null;
    target.cust_vison = null;
    target.cus_phone = null;
    target.cus_cash = null;

    // Detaching matters because each anonymous listener captures target. A view that outlives the
    // activity would otherwise keep the activity reachable.
    ctmYewuViewRef.setOnClickListener(null);
    ctmYewuViewRef = null;
    cusAdressViewRef.setOnClickListener(null);
    cusAdressViewRef = null;
    cusPhoneViewRef.setOnClickListener(null);
    cusPhoneViewRef = null;
    cusCashViewRef.setOnClickListener(null);
    cusCashViewRef = null;
    tvArgumentViewRef.setOnClickListener(null);
    tvArgumentViewRef = null;
    tvArgumentsViewRef.setOnClickListener(null);
    tvArgumentsViewRef = null;
    cusPayViewRef.setOnClickListener(null);
    cusPayViewRef = null;
    tvLoginOutViewRef.setOnClickListener(null);
    tvLoginOutViewRef = null;
  }
}
