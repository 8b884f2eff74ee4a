/*
 * Bottom share sheet with two icons; a tap on either passes a distinct code to the listener and
 * then dismisses the dialog. With no listener set, taps do nothing and the dialog stays open.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;

public class ShowSharW extends BaseDialog implements View.OnClickListener {
    private HintDialogListener listener;
    private ImageView iv_wxquan, iv_wx;

    public ShowSharW(Context context) {
        super(context);

    }

    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.dialoe_sharw, null);
        iv_wxquan = dialogView.findViewById(R.id.iv_wxquan);
        iv_wx = dialogView.findViewById(R.id.iv_wx);
        iv_wx.setOnClickListener(this);
        iv_wxquan.setOnClickListener(this);
        return initMatchDialog(dialogView, context, Gravity.BOTTOM, android.R.style.Animation_Dialog);
    }

    public void setHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // iv_wx reports (0, 0, "0") and iv_wxquan reports (1, 1, "1"), so a listener can tell them
        // apart by any of the three arguments.
        switch (v.getId()) {
            case R.id.iv_wx:
                if (listener != null) {
                    listener.clickConfirmButtons(0, 0, "0");
                    // The listener runs before the dialog is dismissed, so the dialog is still
                    // showing while the callback executes.
                    dismissDialog();

                }
                break;
            case R.id.iv_wxquan:
                if (listener != null) {
                    listener.clickConfirmButtons(1, 1, "1");
                    dismissDialog();
                }
                break;
            default:
                break;
        }
    }
}
