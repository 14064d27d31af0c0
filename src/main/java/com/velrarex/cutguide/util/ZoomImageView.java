/*
 * Displays an image through its own Matrix instead of a scale type. fitImage resets that matrix to
 * fit and centre the image whenever the drawable or the view size changes, and it also records the
 * fitted scale as the minimum zoom. Pinches scale the matrix around the gesture focus, drags
 * translate it by the movement of the mean finger position, and every change goes through
 * applyMatrix. applyMatrix pulls the mapped image bounds back into the view before the matrix is
 * shown.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that first shows the whole image fitted and centred, then lets the user pan by
 * dragging and zoom by pinching. Zoom stays between the fitted size and MAX_ZOOM times it.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;

    private Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Scale that fits the whole image in the view. It is the lower zoom bound.
     */
    private float mFitScale = 1f;
    private float mLastX, mLastY;

    public ZoomImageView(Context context) {
        super(context);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float current = getCurrentScale();
                        // The new scale is clamped to the allowed range, and only the ratio to the
                        // current scale is applied. With a fitted scale of 0.5, a current scale of
                        // 2.4 and a pinch factor of 1.2, the target 2.88 is capped at 2.5 and the
                        // applied factor is 2.5 / 2.4.
                        float target = Math.max(mFitScale,
                                Math.min(current * detector.getScaleFactor(), mFitScale * MAX_ZOOM));
                        float factor = target / current;
                        // Scaling about the focus keeps the pinched point still, and applyMatrix
                        // then pulls any resulting gap back.
                        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may get here before the fields are set.
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image and discards the current zoom and pan.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);

        // Panning follows the mean of all fingers. When a finger goes down or up the mean jumps,
        // so the last point is taken again without moving the image.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        if (count == 0) {
            return true;
        }
        float x = sumX / count;
        float y = sumY / count;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a pager or scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only MOVE pans the image. Down and pointer actions just move the reference
                // point, so no jump reaches the image.
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                applyMatrix();
                break;
            default:
                break;
        }
        // The reference point is updated after every action, which is what absorbs the jump when
        // the finger count changes.
        mLastX = x;
        mLastY = y;
        return true;
    }

    /**
     * Scales the image to fit the view and centres it. Does nothing until both the image and the
     * view size are known.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // The smaller ratio fits both sides. A 2000 × 2000 image in a 1000 × 500 view gets
        // min(0.5, 0.25) = 0.25 and is drawn at 500 × 500, moved 250 px right and 0 px down.
        mFitScale = Math.min(vw / dw, vh / dh);
        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate((vw - dw * mFitScale) / 2f, (vh - dh * mFitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at either edge. Then shows the matrix.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The image's own rectangle is mapped through the current matrix to find where it lands on
        // screen.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        mMatrix.postTranslate(correction(r.left, r.right, getWidth()), correction(r.top, r.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // A side that fits is centred. A 600 px span starting at 100 in a 1000 px view moves
            // by (1000 - 600) / 2 - 100 = 100, to run from 200 to 800.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            // A larger span that starts inside the view, say from 50 to 1550, is pulled back by
            // -50 so it starts at 0.
            return -start;
        }
        if (end < size) {
            // A larger span that ends inside the view, say from -600 to 900 in a 1000 px view, is
            // moved by +100 so it ends at the edge.
            return size - end;
        }
        return 0;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only uniform scales and translations are applied to the matrix, so the X scale entry is
        // the zoom factor.
        return values[Matrix.MSCALE_X];
    }
}
