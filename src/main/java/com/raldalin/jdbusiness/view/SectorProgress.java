/*
 * Draws a filled, semi-transparent white pie slice whose sweep follows the last progress value
 * set.
 */
package com.raldalin.jdbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie timer: a sector from 12 o'clock, clockwise, whose angle is progress (0-100) of a full turn.
 */
public class SectorProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public SectorProgress(Context context) {
        this(context, null);
    }

    public SectorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#99FFFFFF"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, so the slice redraws with the new angle.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The side of the square is the smaller content dimension, so the circle fits inside the
        // padding; it is anchored at the top-left, not centered.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        oval.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        // -90 degrees is 12 o'clock; progress 25 sweeps 90 degrees to 3 o'clock. true joins the
        // arc to the center, which gives a pie slice.
        canvas.drawArc(oval, -90, 360f * progress / 100, true, paint);
    }
}
