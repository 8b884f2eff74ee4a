/*
 * Wraps AlertDialog into two one-call helpers, a confirm dialog and a single-line input dialog,
 * and reports button taps through the two callback interfaces declared here.
 */
package com.raldalin.jdbusiness.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

public class DialogUtils {

    /**
     * Exactly one of these runs per button tap. Dismissing the dialog with the back key calls
     * neither, since the builder leaves it cancelable.
     */
    public interface ICallBack {
        void ok();

        void no();
    }

    public interface ICallBackOfDialogUtilsOfValue {
        void ok(String value);
    }

    /**
     * Confirm dialog: 确定 calls ok(), 取消 calls no(). An empty title shows no title.
     */
    public static void showConfirmDialog(Context context, String title, String message, final ICallBack callBack) {
        // callBack is called without a null check, so it must not be null.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.ok();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.no();
                    }
                })
                .show();
    }

    /**
     * Input dialog with hint; 确定 passes the trimmed text to ok(). The flag's meaning is not known
     * from the callers (always false); it is unused.
     */
    public static void showInputDialog(boolean flag, Context context, String title, String hint,
                                          final ICallBackOfDialogUtilsOfValue callBack) {
        // The EditText is created for each call and read only when the positive button is tapped.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is passed on as "", not null.
                        callBack.ok(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
