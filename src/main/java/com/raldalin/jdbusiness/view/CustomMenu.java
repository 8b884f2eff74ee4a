/*
 * Builds a horizontal settings row in code: a dark primary label on the left and a grey secondary
 * label on the right. The initial texts are read from the standard text and hint XML attributes.
 */
package com.raldalin.jdbusiness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: the primary text comes from android:text, the secondary (right-hand) text starts
 * as android:hint and is changed with setS_secondaryTxt. The whole row is clickable.
 */
public class CustomMenu extends LinearLayout {
    private TextView tv_primary, tv_secondary;

    public CustomMenu(Context context) {
        this(context, null);
    }

    public CustomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Converts 15dp to pixels so the padding looks the same on every density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        tv_primary = new TextView(context);
        tv_primary.setTextColor(Color.parseColor("#333333"));
        // setTextSize with no unit uses sp, so the text follows the user's font scale.
        tv_primary.setTextSize(15);
        tv_secondary = new TextView(context);
        tv_secondary.setTextColor(Color.parseColor("#999999"));
        tv_secondary.setTextSize(14);
        tv_secondary.setGravity(Gravity.END);
        addView(tv_primary, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the secondary label all the remaining width, and its END
        // gravity pushes the text to the right edge.
        addView(tv_secondary, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            // getText indexes follow this array's order: 0 for text, 1 for hint.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            tv_primary.setText(a.getText(0));
            tv_secondary.setText(a.getText(1));
            // A TypedArray must be recycled after use, so it is released here once both texts are
            // read.
            a.recycle();
        }
    }

    public void setS_secondaryTxt(String text) {
        tv_secondary.setText(text);
    }
}
