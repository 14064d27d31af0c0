/*
 * Shows one child scaled and moved through its scale and translation properties. It intercepts
 * every touch, so pans, pinches and listener callbacks are all handled here. mScale, mTransX and
 * mTransY are the only transform state. fitCenter sets all three once the view and the child have
 * sizes, the touch code and ScaleListener change them, and applyTransform copies them to the
 * child. Each touch is mapped back through the same three values before it reaches the listener,
 * so drawing and hit coordinates stay in step.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one view and lets the user pan it with one finger and zoom it with two. The child keeps
 * its own size and is moved with translation and scale around its top-left corner. Every touch is
 * handed to the ITouchListener in the child's own unscaled pixels.
 */
public class ZoomView extends FrameLayout {
    /**
     * Bounds for pinch zoom only; fitCenter can set a scale outside them.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;

    public interface ITouchListener {
        void onTouch(int x, int y, int action);
    }

    private View mChild;
    private ITouchListener mListener;
    private ScaleGestureDetector mScaleDetector;
    private int mTouchSlop;

    private float mScale = 1f;
    private float mTransX = 0f, mTransY = 0f;
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    private float mLastFocusX, mLastFocusY;
    /**
     * The pointer that drives panning and the coordinates sent to the listener.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set once the finger passed the touch slop or a second finger went down. Until then MOVE is
     * not passed on, so a tap reaches the listener as DOWN then UP.
     */
    private boolean mMoved = false;
    /**
     * The child is fitted at the next layout. setView sets it, so the first layout fits it too.
     */
    private boolean mFitPending = false;

    public ZoomView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Movement within this many pixels of the down point still counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // A double tap followed by a drag would otherwise zoom and pan at the same time.
        mScaleDetector.setQuickScaleEnabled(false);
    }

    /**
     * Replaces the held view. The view keeps its layout size; listener gets every touch.
     */
    public void setView(View view, ITouchListener listener) {
        // Only one child is kept; the previous one and the previous listener are dropped.
        removeAllViews();
        mChild = view;
        mListener = listener;
        if (mChild != null) {
            // With the pivot at the top-left corner, a child point x appears at left + mTransX +
            // mScale * x. Both the fit and the touch mapping rely on this.
            mChild.setPivotX(0);
            mChild.setPivotY(0);
            addView(mChild);
        }
        // The new child has no size yet, so the fit is always put off until the next layout.
        setFitCenter(true);
    }

    /**
     * Scales the child to fit this view and centres it. With afterLayout the fit waits for the
     * pending layout (as after a rotation); otherwise it happens now.
     */
    public void setFitCenter(boolean afterLayout) {
        // Fitting needs both widths, so without them the fit is also put off.
        if (afterLayout || mChild == null || mChild.getWidth() == 0 || getWidth() == 0) {
            mFitPending = true;
            requestLayout();
        } else {
            fitCenter();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag stays set until a layout pass finds all four sizes above zero, so a fit asked
        // for too early is not lost.
        if (mFitPending && mChild != null && mChild.getWidth() > 0 && mChild.getHeight() > 0 && getWidth() > 0
                && getHeight() > 0) {
            mFitPending = false;
            fitCenter();
        }
    }

    private void fitCenter() {
        float childWidth = mChild.getWidth();
        float childHeight = mChild.getHeight();
        // For an 800 px tall, 1000 px wide view and a 2000 × 1000 child: scale min(0.5, 0.8) =
        // 0.5, drawn size 1000 × 500, mTransY = (800 - 500) / 2 - top = 150 - top. The layout
        // position is subtracted because translation is added to it.
        mScale = Math.min(getWidth() / childWidth, getHeight() / childHeight);
        mTransX = (getWidth() - childWidth * mScale) / 2f - mChild.getLeft();
        mTransY = (getHeight() - childHeight * mScale) / 2f - mChild.getTop();
        applyTransform();
    }

    private void applyTransform() {
        mChild.setScaleX(mScale);
        mChild.setScaleY(mScale);
        mChild.setTranslationX(mTransX);
        mChild.setTranslationY(mTransY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The child draws only; every touch is handled here and passed on through the listener.
        return mChild != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mChild == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from the first pointer, and the tap state is cleared.
                mActivePointerId = ev.getPointerId(0);
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes this a pinch, never a tap.
                mMoved = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 for an unknown pointer, so it falls back to index 0
                // instead of throwing.
                int index = Math.max(0, ev.findPointerIndex(mActivePointerId));
                float x = ev.getX(index);
                float y = ev.getY(index);
                // The move that crosses the slop only sets the flag. The reference point is then
                // updated, so panning starts from there and the slop distance is never applied to
                // the child.
                if (!mMoved && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                    mMoved = true;
                } else if (mMoved && ev.getPointerCount() == 1) {
                    mTransX += x - mLastX;
                    mTransY += y - mLastY;
                    applyTransform();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = ev.getActionIndex();
                if (ev.getPointerId(upIndex) == mActivePointerId) {
                    // When the driving finger lifts, another finger takes over: index 1 if the
                    // lifted one was at 0, otherwise index 0.
                    mActivePointerId = ev.getPointerId(upIndex == 0 ? 1 : 0);
                }
                int index = Math.max(0, ev.findPointerIndex(mActivePointerId));
                // Restarting from the new driving finger keeps the child from jumping on the next
                // move.
                mLastX = ev.getX(index);
                mLastY = ev.getY(index);
                break;
            }
            default:
                break;
        }

        // The listener gets every action except MOVE before the slop is passed, and always in
        // child pixels.
        if (mListener != null && (action != MotionEvent.ACTION_MOVE || mMoved)) {
            int index = Math.max(0, ev.findPointerIndex(mActivePointerId));
            // This inverts the transform. With left 0, mTransX 100 and mScale 0.5, a touch at x
            // 300 maps to (300 - 100) / 0.5 = 400.
            int x = (int) ((ev.getX(index) - mChild.getLeft() - mTransX) / mScale);
            int y = (int) ((ev.getY(index) - mChild.getTop() - mTransY) / mScale);
            mListener.onTouch(x, y, action);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The pointer is cleared only after the listener call, because the up event is still
            // mapped with it.
            mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The starting focus is the reference for the first onScale step.
            mLastFocusX = detector.getFocusX();
            mLastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is clamped first, and the ratio uses the clamped value, so no zoom step
            // goes past the bounds.
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
            float ratio = newScale / mScale;
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            // Keeps the point under the fingers in place while zooming, and follows the fingers
            // when they move together.
            mTransX = focusX - mChild.getLeft() - (mLastFocusX - mChild.getLeft() - mTransX) * ratio;
            mTransY = focusY - mChild.getTop() - (mLastFocusY - mChild.getTop() - mTransY) * ratio;
            mScale = newScale;
            mLastFocusX = focusX;
            mLastFocusY = focusY;
            applyTransform();
            return true;
        }
    }
}
