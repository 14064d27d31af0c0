/*
 * Lets the user pick a colour by touch and holds that colour as one HSV array that drawing and
 * touch both share. onSizeChanged lays out the two areas, and onDraw must not run before it,
 * because it skips drawing while the areas are empty. onDraw rebuilds the gradients from the
 * current hue and places the markers from the HSV values. onTouchEvent turns the touch point back
 * into hue, or into saturation and value, redraws, and passes the resulting RGB colour to the
 * listener.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker drawn with shaders: a saturation/value square on the left and a hue strip on the
 * right. It starts at white (saturation 0, value 1) and reports every change to the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Seven evenly spaced stops, with red at both ends, so the top and bottom of the strip both
     * show hue 0 and 360.
     */
    private static final int[] HUE_COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    /**
     * Hue in degrees, saturation and value in 0..1.
     */
    private final float[] mHsv = {0f, 0f, 1f};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSvRect = new RectF();
    private final RectF mHueRect = new RectF();
    private float mDensity;
    /**
     * Set on touch down: a drag keeps changing the area it started in.
     */
    private boolean mTrackHue = false;
    private OnColorChangedListener mListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(2 * mDensity);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public int getColor() {
        // Converts the stored HSV into an RGB int each time; no RGB value is kept.
        return Color.HSVToColor(mHsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 8 dp of margin leaves room for the markers at the edges.
        float margin = 8 * mDensity;
        float top = getPaddingTop() + margin;
        float bottom = h - getPaddingBottom() - margin;
        float right = w - getPaddingRight() - margin;
        // The hue strip is 28 dp wide against the right edge, and the saturation and value area
        // takes what is left after a 16 dp gap. For a 400 px wide view at density 2 with no
        // padding: margin 16, right 384, strip from 328 to 384, area from 16 to 296.
        mHueRect.set(right - 28 * mDensity, top, right, bottom);
        mSvRect.set(getPaddingLeft() + margin, top, mHueRect.left - 16 * mDensity, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout, or in a view too narrow for both areas, the area has no size
        // and nothing is drawn.
        if (mSvRect.width() <= 0 || mSvRect.height() <= 0) {
            return;
        }
        // White to the pure hue across, then transparent to black downwards on top of it.
        int hueColor = Color.HSVToColor(new float[]{mHsv[0], 1f, 1f});
        // The horizontal shader is rebuilt on every draw because its end colour follows the
        // current hue.
        mPaint.setShader(new LinearGradient(mSvRect.left, 0, mSvRect.right, 0,
                Color.WHITE, hueColor, Shader.TileMode.CLAMP));
        canvas.drawRect(mSvRect, mPaint);
        mPaint.setShader(new LinearGradient(0, mSvRect.top, 0, mSvRect.bottom,
                Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(mSvRect, mPaint);
        mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom,
                HUE_COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mPaint);
        mPaint.setShader(null);

        // Saturation runs left to right and value bottom to top. Saturation 0.5 and value 0.25 put
        // the marker halfway across and three quarters of the way down.
        float x = mSvRect.left + mHsv[1] * mSvRect.width();
        float y = mSvRect.top + (1f - mHsv[2]) * mSvRect.height();
        // The circle is black on the light upper half and white on the dark lower half, so it
        // stays visible.
        mMarkerPaint.setColor(mHsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, 6 * mDensity, mMarkerPaint);

        // Hue 180 puts the bar halfway down the strip, which matches the cyan stop.
        float hueY = mHueRect.top + mHsv[0] / 360f * mHueRect.height();
        mMarkerPaint.setColor(Color.BLACK);
        canvas.drawRect(mHueRect.left - 3 * mDensity, hueY - 3 * mDensity,
                mHueRect.right + 3 * mDensity, hueY + 3 * mDensity, mMarkerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSvRect.width() <= 0 || mSvRect.height() <= 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Anything right of the middle of the gap belongs to the hue strip.
                mTrackHue = x >= (mSvRect.right + mHueRect.left) / 2;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag once it has started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch point itself is picked as well
            case MotionEvent.ACTION_MOVE:
                if (mTrackHue) {
                    // Kept under 360, since HSVToColor reads 360 as 0 anyway.
                    mHsv[0] = Math.min(clamp((y - mHueRect.top) / mHueRect.height()) * 360f, 359.9f);
                } else {
                    mHsv[1] = clamp((x - mSvRect.left) / mSvRect.width());
                    // Value is inverted because the top of the area is full brightness: a touch at
                    // the top gives 1, and one at the bottom gives 0.
                    mHsv[2] = 1f - clamp((y - mSvRect.top) / mSvRect.height());
                }
                invalidate();
                if (mListener != null) {
                    mListener.onColorChanged(getColor());
                }
                return true;
            default:
                // Up, cancel and other actions are consumed without changing the colour or calling
                // the listener.
                return true;
        }
    }

    /**
     * Limits a fraction to 0..1, so drags outside an area pick its nearest edge.
     */
    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
