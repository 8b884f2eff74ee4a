/*
 * Centered agreement dialog whose two buttons both route to one onClick. That method closes the
 * dialog, then tells the listener which button was tapped by comparing the view id. The dialog is
 * built with cancelling turned off, so the buttons are the only way to close it.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;

/**
 * First-run agreement dialog. The listener gets (0, 0, "") for 同意 and (0, 1, "") for 不同意;
 * the dialog closes in both cases and cannot be dismissed any other way.
 */
public class User_Agreement extends BaseDialog implements View.OnClickListener {
    private HintDialogListener listener;

    public User_Agreement(Context context) {
        super(context);
    }

    public void setHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.dialog_user_agreement, null);
        dialogView.findViewById(R.id.tv_agree).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_disagree).setOnClickListener(this);
        Dialog dialog = initMatchDialog(dialogView, context, Gravity.CENTER, android.R.style.Animation_Dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Closed before the listener runs, since the splash screen finishes in it.
        dismissDialog();
        if (listener != null) {
            // The second argument is 0 only for tv_agree; any other id, tv_disagree included,
            // sends 1.
            listener.clickConfirmButtons(0, v.getId() == R.id.tv_agree ? 0 : 1, "");
        }
    }
}
