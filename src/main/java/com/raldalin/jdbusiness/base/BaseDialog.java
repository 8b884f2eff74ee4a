/*
 * Base class for dialog wrappers. The constructor calls the subclass's initDialog exactly once and
 * stores its result in the shared dialog field. showDialog and dismissDialog check that field and
 * the showing state, so repeated calls do nothing. initMatchDialog is the shared builder: it wraps
 * a ready content view in an untitled window, as wide as the screen and placed by gravity.
 */
package com.raldalin.jdbusiness.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base for dialog wrappers, the Dialog twin of BasePopWin. The constructor calls initDialog before
 * any subclass field initializers run, so such a field would overwrite what initDialog set in it.
 */
public abstract class BaseDialog {
    protected Context context;
    protected Dialog dialog;

    public BaseDialog(Context context) {
        // Assigned before initDialog runs, so implementations can read this.context as well as the
        // parameter.
        this.context = context;
        // If initDialog returns null, dialog stays null, and then showDialog and dismissDialog do
        // nothing.
        dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context context);

    /**
     * A dialog without title holding content, as wide as the screen, placed by gravity.
     */
    public Dialog initMatchDialog(View content, Context context, int gravity, int windowAnimStyle) {
        Dialog dialog = new Dialog(context);
        // The framework requires window features to be requested before setContentView, or it
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets the content's own shape and corners show instead of
            // the theme's frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The theme's decor padding would keep the content off the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width spans the screen and the height follows the content, so Gravity.BOTTOM
            // gives a bottom sheet.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = gravity;
            // Style resource for the enter and exit animations, such as
            // android.R.style.Animation_Dialog passed by the subclasses.
            params.windowAnimations = windowAnimStyle;
            window.setAttributes(params);
        }
        return dialog;
    }

    public void showDialog() {
        // The isShowing check turns a second call into a no-op while the dialog is already open.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
