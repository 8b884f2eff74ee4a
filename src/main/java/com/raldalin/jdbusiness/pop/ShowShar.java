/*
 * Bottom share sheet built from the dialoe_shar layout; its cancel view closes the dialog.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;

public class ShowShar extends BaseDialog implements View.OnClickListener {
    private HintDialogListener listener;

    public ShowShar(Context context) {
        super(context);

    }

    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.dialoe_shar, null);
        View tv = dialogView.findViewById(R.id.tv_cansl);
        // The cancel view only dismisses the dialog and sends nothing to the listener.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return initMatchDialog(dialogView, context, Gravity.BOTTOM, android.R.style.Animation_Dialog);
    }

    public void setHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
