/*
 * Shows and dismisses a single loading dialog held in a static field, built in code as a dark box
 * with a spinner and a message, which the user cannot dismiss.
 */
package com.raldalin.jdbusiness.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide loading dialog. A new showDialog replaces the one showing.
 */
public class DialogLoadCircle {
    private static Dialog dialog;

    public static void showDialog(Activity activity, String msg) {
        // Dismisses any dialog already showing first, so the static field only ever refers to the
        // dialog on screen.
        closeDialog();
        // Converts 16dp to pixels with the screen density, e.g. 16 * 3.0 = 48px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        layout.addView(text);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background removes the default dialog frame, so only the dark
            // layout box shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Dismisses the loading dialog; does nothing when none shows.
     */
    public static void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
