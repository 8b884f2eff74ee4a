/*
 * Centered dialog that shows one image; setImageUrl loads the image from a URL into it and works
 * only after initDialog has found iv_qz.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.utils.AtyUtils;

public class ShowQzDialog extends BaseDialog {
    private ImageView iv_qz;

    public ShowQzDialog(Context context) {
        super(context);

    }

    public void setImageUrl(String url) {
        AtyUtils.loadImageByUrl(context, url, iv_qz);
    }

    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.layout_qz, null);
        iv_qz = dialogView.findViewById(R.id.iv_qz);

        return initMatchDialog(dialogView, context, Gravity.CENTER, android.R.style.Animation_Dialog);
    }
}
