/*
 * Paints a solid colour swatch. setColor stores the colour and calls invalidate, and onDraw then
 * fills the whole view with it and strokes a grey outline one density unit wide on top.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with the colour given to setColor, inside a thin grey border so white still shows.
 * It starts white, like ColorPickerView.
 */
public class ColorPanelView extends View {

    private final Paint mFillPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private int mColor = Color.WHITE;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setColor(Color.GRAY);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is one dp in pixels, so it is 2 px at a density of 2.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mFillPaint.setColor(mColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        // A stroke is centred on its rectangle, so the outline is moved in by half its width to
        // keep the whole line inside the view. With a 2 px stroke on a 100 px view, the rectangle
        // runs from 1 to 99.
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
    }
}
