/*
 * Bottom sheet for choosing how to pay. initDialog inflates the layout from getLayoutId, finds the
 * price views and both choice icons, wires the two rows and the confirm button to onClick, and
 * preselects way "1". Tapping a row calls select, which stores the code in payWay and swaps the
 * two icons. Subclasses change only the layout and the second choice's code, through the two
 * protected hooks.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;

/**
 * Pay-method sheet for the real-name fee: 支付宝 or 微信, Alipay preselected. 确认支付 sends
 * (0, 0, way) with way "1" for Alipay or "2" for WeChat, then closes the sheet.
 */
public class ShowpayWay extends BaseDialog implements View.OnClickListener {
    private HintDialogListener listener;
    private TextView tv_pay_title, tv_pay_price;
    private ImageView iv_pay_ali, iv_pay_other;
    // No initializers: initDialog runs before them (see BaseDialog).
    private String payWay;

    public ShowpayWay(Context context) {
        super(context);
    }

    /** Layout of the sheet; ShowpayWayVedio swaps the second choice. */
    protected int getLayoutId() {
        // Called from initDialog while the BaseDialog constructor is running, so an override must
        // not read its own instance fields.
        return R.layout.dialog_payway;
    }

    /** Code sent for the second choice. */
    protected String getOtherWay() {
        // Also read from onClick after construction; an override should return a constant, as
        // ShowpayWayVedio does.
        return "2";
    }

    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, getLayoutId(), null);
        tv_pay_title = dialogView.findViewById(R.id.tv_pay_title);
        tv_pay_price = dialogView.findViewById(R.id.tv_pay_price);
        iv_pay_ali = dialogView.findViewById(R.id.iv_pay_ali);
        iv_pay_other = dialogView.findViewById(R.id.iv_pay_other);
        dialogView.findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_pay_other).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_pay_confirm).setOnClickListener(this);
        // Default choice: confirming without tapping a row sends "1".
        select("1");
        return initMatchDialog(dialogView, context, Gravity.BOTTOM, android.R.style.Animation_Dialog);
    }

    public void setHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The views exist from construction on, so this can be called any time; a price of "9.9" shows
     * as "¥9.9".
     */
    public void settv_title(String title, String price) {
        tv_pay_title.setText(title);
        tv_pay_price.setText("¥" + price);
    }

    private void select(String way) {
        payWay = way;
        // Any code other than "1" highlights the second row, so "2" and "3" share this branch.
        boolean ali = "1".equals(way);
        iv_pay_ali.setImageResource(ali ? R.mipmap.ic_pay_selected : R.mipmap.ic_pay_unselected);
        iv_pay_other.setImageResource(ali ? R.mipmap.ic_pay_unselected : R.mipmap.ic_pay_selected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_ali:
                select("1");
                break;
            case R.id.ll_pay_other:
                select(getOtherWay());
                break;
            case R.id.tv_pay_confirm:
                if (listener != null) {
                    listener.clickConfirmButtons(0, 0, payWay);
                }
                // The sheet closes even when no listener is set.
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
