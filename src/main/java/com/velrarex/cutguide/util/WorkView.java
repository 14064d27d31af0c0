/*
 * Draws cutting layouts for rectangular sheets, scaled to fit the screen, and keeps an undo/redo
 * history of edits to them. mRectList holds one snapshot per edit, each a list of sheets holding
 * rects in model units; mCurrentRectItemIndex picks the snapshot shown and mTargetIndex the sheet
 * within it. Taps arrive through onTouch, which either toggles a rect between use and unused or
 * records it as selected and tells the listener; the cut methods then split that selected rect.
 * Each of the add, cut and remove methods drops any snapshots after the current one, appends a new
 * snapshot and advances the index, so prev and next walk this list.
 */
package com.velrarex.cutguide.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.util.ArrayList;

/**
 * Touch points from onTouch are compared directly with the scaled rects, so they are in this
 * view's pixel space.
 */
public class WorkView extends FrameLayout implements ZoomView.ITouchListener {

    private int mId;
    private Paint mViewPaint = new Paint();
    private Paint mEmptyViewPaint = new Paint();
    private Paint mFocusPaint = new Paint();
    private Paint mTextPaint = new Paint();

    private Paint mUseEditTextPaint = new Paint();
    private Paint mUseEditFocusPaint = new Paint();

    /**
     * Edit history: each entry is a full snapshot of all sheets; index 0 is the initial state
     * built in initView or passed to setAutoList.
     */
    private ArrayList<ArrayList<SheetItem>> mRectList = new ArrayList<>();

    /**
     * Sheet size in model units (millimetres, as the label code shows); used for every new sheet
     * and for scaling.
     */
    private float mWidth;
    private float mHeight;
    /**
     * Gap left between consecutive pieces by verticalCut and horizontalCut; zero unless the
     * five-argument constructor sets it.
     */
    private float mThickness = 0;

    /**
     * Pixels per model unit, set by refreshSize; every rect is multiplied by it before drawing or
     * hit-testing.
     */
    private float mRate;
    private int mViewWidth;
    private int mViewHeight;


    private Context mContext;

    private int mTargetIndex = 0;
    /**
     * Position of the rect last tapped outside use-edit mode, within the target sheet's items;
     * changePurpose and the cut methods act on it.
     */
    private int mSelectedRectIndex;

    private int mCurrentRectItemIndex;
    /**
     * -1 on both axes means no touch in progress; otherwise dispatchDraw highlights the rect
     * containing this point.
     */
    private int mCurrentTouchX = -1;
    private int mCurrentTouchY = -1;


    private Unit mUnit;
    /**
     * Set once the gesture moves so its release is not taken as a tap; cleared again on the
     * following ACTION_UP.
     */
    private boolean mTouchMove = false;

    /**
     * When true, taps toggle use state and drawing shows use labels instead of sizes.
     */
    private boolean mUseEditMode = false;

    /**
     * Millimetre-to-inch factor used only for INCH labels: 600 mm shows as about 23.62.
     */
    public static final float VALUE_INCH = 0.03937F;

    private WorkViewEditListener mEditListener = null;



    public enum Money {
        KRW, CNY, USD, INR,
        JPY, EUR, GBP, PHP,
        ;
    }
    public enum Unit {
        MM, INCH
    }

    public interface WorkViewEditListener {
        void onClickWorkItem(RectItem rectItem);

        void onFullCheckUnuse(int targetIndex);
    }

    /**
     * Thickness stays at its default of 0 with this constructor.
     */
    public WorkView(Context context, float width, float height, Unit unit) {
        super(context);
        mContext = context;
        mWidth = width;
        mHeight = height;

        mUnit = unit;
        initView();
    }

    public WorkView(Context context, float width, float height, Unit unit, float thickness) {
        super(context);
        mContext = context;
        mWidth = width;
        mHeight = height;
        mUnit = unit;
        mThickness = thickness;
        initView();
    }


    /**
     * Integer-size variant that fixes the unit to MM, with zero thickness.
     */
    public WorkView(Context context, int width, int height) {
        super(context);
        mContext = context;
        mWidth = width;
        mHeight = height;
        mUnit = Unit.MM;
        initView();
    }


    /**
     * Sets up the paints, then seeds the history with one snapshot of one sheet whose single USE
     * rect covers the whole width by height, and sizes the view. Every constructor runs it, so
     * there is always a snapshot to draw.
     */
    private void initView() {
        mViewPaint = new Paint();
        mTextPaint = new Paint();
        mUseEditTextPaint = new Paint();

        mViewPaint.setColor(Color.DKGRAY);
        mViewPaint.setStyle(Paint.Style.STROKE);
        mViewPaint.setAntiAlias(true);
        mViewPaint.setStrokeWidth(2f);

        mEmptyViewPaint.setColor(Color.GRAY);
        mEmptyViewPaint.setStyle(Paint.Style.STROKE);
        mEmptyViewPaint.setAntiAlias(true);
        mEmptyViewPaint.setStrokeWidth(1f);

        mFocusPaint.setColor(Color.BLACK);
        mFocusPaint.setAntiAlias(true);
        mFocusPaint.setAlpha(70);

        mUseEditFocusPaint.setColor(Color.YELLOW);
        mUseEditFocusPaint.setAntiAlias(true);
        mUseEditFocusPaint.setAlpha(70);

        mTextPaint.setTextSize(18f);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        mUseEditTextPaint.setTextSize(20f);
        mUseEditTextPaint.setColor(Color.BLACK);
        mUseEditTextPaint.setTextAlign(Paint.Align.CENTER);
        mUseEditTextPaint.setAntiAlias(true);
        mUseEditTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        ArrayList<SheetItem> sheetItems = new ArrayList<>();
        SheetItem.Builder sheetItemBuilder = new SheetItem.Builder();
        ArrayList<RectItem> rectItemList = new ArrayList<>();
        RectItem.Builder rectItemBuilder = new RectItem.Builder();

        rectItemBuilder.setId(0);
        rectItemBuilder.setRect(new RectF(0, 0, mWidth, mHeight));
        rectItemBuilder.setUseType(RectItem.useType.USE);
        rectItemList.add(rectItemBuilder.build());
        sheetItemBuilder.setIndex(0);
        sheetItemBuilder.setItems(rectItemList);
        sheetItems.add(sheetItemBuilder.build());
        mRectList.add(0, sheetItems);

        mCurrentRectItemIndex = 0;
        refreshSize();
    }

    /**
     * Also recolors outlines, since mViewPaint draws them.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        mViewPaint.setColor(color);
    }

    /**
     * Appends a fresh full-size sheet as a new history snapshot; earlier sheets carry over as the
     * same SheetItem objects via addAll. Redo entries past the current snapshot are dropped first.
     * mTargetIndex is not moved to the new sheet.
     */
    public void addSheet() {
        //Sheet 생성
        ArrayList<SheetItem> sheetItems = new ArrayList<>();
        sheetItems.addAll(mRectList.get(mCurrentRectItemIndex));

        SheetItem.Builder sheetItemBuilder = new SheetItem.Builder();

        ArrayList<RectItem> rectItemList = new ArrayList<>();
        RectItem.Builder rectItemBuilder = new RectItem.Builder();
        rectItemBuilder.setId(0);
        rectItemBuilder.setRect(new RectF(0, 0, mWidth, mHeight));
        rectItemBuilder.setUseType(RectItem.useType.USE);
        rectItemList.add(rectItemBuilder.build());

        // The new sheet's index equals its position at the end of the list.
        sheetItemBuilder.setIndex(sheetItems.size());
        sheetItemBuilder.setItems(rectItemList);


        sheetItems.add(sheetItemBuilder.build());

        // No increment: each remove shifts the next entry into position i until the list ends at
        // the current snapshot.
        for (int i = mCurrentRectItemIndex + 1; i < mRectList.size(); ) {
            mRectList.remove(i);
        }
        mCurrentRectItemIndex++;
        mRectList.add(sheetItems);
    }

    /**
     * Replaces the entire history with one snapshot, so prev cannot go back past it; mTargetIndex
     * is kept and must still be in range for these sheets.
     */
    public void setAutoList(ArrayList<SheetItem> sheets) {
        mRectList.clear();
        mRectList.add(0, sheets);
        mCurrentRectItemIndex = 0;
        refreshSize();
    }

    /**
     * Fits the sheet on the screen keeping its aspect ratio: the smaller of the two
     * screen-to-sheet ratios becomes mRate. For a 1080x1920 screen and a 2440x1220 sheet,
     * widthRatio is about 0.4426 and heightRatio about 1.574, so the view becomes 1080 by 540 px.
     * mContext must be an Activity or the cast throws.
     */
    public void refreshSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        float widthRatio = screenWidth / mWidth;
        float heightRatio = screenHeight / mHeight;

        if (widthRatio > heightRatio) {
            mViewWidth = (int) (mWidth * heightRatio);
            mViewHeight = screenHeight;
            mRate = heightRatio;
        } else {
            mViewWidth = screenWidth;
            mViewHeight = (int) (mHeight * widthRatio);
            mRate = widthRatio;
        }

        // Reusing existing params keeps the parent's other settings on them; only a view without
        // params gets new FrameLayout ones.
        ViewGroup.LayoutParams params = getLayoutParams();

        if (params == null) {
            params = new FrameLayout.LayoutParams(mViewWidth, mViewHeight);
        } else {
            params.width = mViewWidth;
            params.height = mViewHeight;
        }

        setLayoutParams(params);
        invalidate();
    }

    /**
     * Selects which sheet of the current snapshot is drawn and tapped; the index is not
     * range-checked here.
     */
    public void setTargetIndex(int index) {
        mTargetIndex = index;
        invalidate();
    }

    public int getTargetIndex() {
        return mTargetIndex;
    }

    public void setEditListener(WorkViewEditListener listener) {
        this.mEditListener = listener;
    }

    /**
     * Draws each rect of the target sheet in list order, before the children: hatching for unused
     * rects, the outline, an order-type tint, the press highlight, then either use labels or size
     * labels. mFocusPaint serves both tint and highlight, so its color and alpha are set right
     * before each use.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Both mCurrentRectItemIndex and mTargetIndex must be in range here; neither is checked.
        ArrayList<RectItem> rectItems = mRectList.get(mCurrentRectItemIndex).get(mTargetIndex).getItems();
        if (rectItems != null) {
            for (int i = 0; i < rectItems.size(); i++) {
                RectItem rectItem = rectItems.get(i);

                RectF rectf = rectItem.getRect();

                // Model-to-pixel conversion; truncating to int can move an edge by up to a pixel.
                Rect rect = new Rect((int) (rectf.left * mRate), (int) (rectf.top * mRate), (int) (rectf.right * mRate), (int) (rectf.bottom * mRate));


                // diagonal hatching for unused areas
                if (rectItem.getUseType() == RectItem.useType.UNUSE) {
                    // Count of 45-degree lines spaced 50 px along the top and left edges. For a
                    // 120x80 px rect inter is 4; at k=3 the top point would sit 150 px right, so
                    // it slides down to (right, top+30), and the left point slides to (left+70,
                    // bottom), keeping the line inside the rect.
                    int inter = (rect.width() + rect.height()) / 50;

                    for (int k = 1; k < inter + 1; k++) {
                        float x = rect.left + k * 50, y = rect.top, rx = rect.left, ry = rect.top + k * 50;
                        if (rect.right < x) {
                            y = y + (x - rect.right);
                            x = rect.right;
                        }
                        if (rect.bottom < ry) {
                            rx = rx + (ry - rect.bottom);
                            ry = rect.bottom;
                        }

                        canvas.drawLine(x, y, rx, ry, mEmptyViewPaint);
                    }
                }
                canvas.drawRect(rect, mViewPaint);
                // WIDTH and LENGTH order types each get their own fixed tint at alpha 30; any
                // other order type gets none.
                if(rectItem.getOrderType() == RectItem.orderType.WIDTH) {
                    mFocusPaint.setColor(0xfff80f92);
                    mFocusPaint.setAlpha(30);
                    canvas.drawRect(rect, mFocusPaint);
                } else if(rectItem.getOrderType() == RectItem.orderType.LENGTH) {
                    mFocusPaint.setColor(0xff0f2af8);
                    mFocusPaint.setAlpha(30);
                    canvas.drawRect(rect, mFocusPaint);
                }

                // The press highlight shows only while the finger has not moved, matching the tap
                // test in onTouch.
                if (!mTouchMove) {
                    if (rect.contains(mCurrentTouchX, mCurrentTouchY)) {
                        mFocusPaint.setColor(Color.BLACK);
                        mFocusPaint.setAlpha(70);
                        canvas.drawRect(rect, mFocusPaint);
                    }
                }

                if (mUseEditMode) {
                    String useText;
                    if (rectItem.getUseType() == RectItem.useType.UNUSE) {
                        useText = mContext.getString(R.string.unused);
                        mUseEditFocusPaint.setColor(Color.GREEN);
                        mUseEditFocusPaint.setAlpha(70);
                    } else {
                        useText = mContext.getString(R.string.use);
                        mUseEditFocusPaint.setColor(Color.YELLOW);
                        mUseEditFocusPaint.setAlpha(70);
                    }

                    // Labels are skipped when they would not fit: about 10 px of width per
                    // character and more than 18 px of height.
                    if (rect.width() > useText.length() * 10 && rect.height() > 18) {
                        canvas.drawRect(rect, mUseEditFocusPaint);
                        canvas.drawText(useText, rect.centerX(), rect.centerY() + 7, mUseEditTextPaint);
                    }
                } else {
                    String purpose = rectItem.getPurpose();
                    float labelWidth, labelHeight;
                    // Rects stay in millimetres; INCH converts only the label values.
                    if (mUnit == Unit.MM) {
                        labelWidth = rectf.width();
                        labelHeight = rectf.height();
                    } else if (mUnit == Unit.INCH) {
                        labelWidth = rectf.width() * VALUE_INCH;
                        labelHeight = rectf.height() * VALUE_INCH;
                    } else {
                        labelWidth = rectf.width();
                        labelHeight = rectf.height();
                    }
                    // The label reads height X width, in that order.
                    String info = CutViewUtil.getStringAndCheckDecimal2(labelHeight) + " X " + CutViewUtil.getStringAndCheckDecimal2(labelWidth);
                    if (TextUtils.isEmpty(purpose)) {
                        // "600 X 300" has 9 characters, so it needs a rect wider than 90 px.
                        if (rect.width() > info.length() * 10 && rect.height() > 18) {
                            canvas.drawText(info, rect.centerX(), rect.centerY() + 7, mTextPaint);
                        }
                    } else {
                        // With a purpose, two lines need over 40 px: purpose above center, size
                        // below; between 18 and 40 px only the size shows. Width is checked
                        // against the size string, not the purpose.
                        if (rect.width() > info.length() * 10 && rect.height() > 40) {
                            canvas.drawText(purpose, rect.centerX(), rect.centerY() - 3, mTextPaint);
                            canvas.drawText(info, rect.centerX(), rect.centerY() + 17, mTextPaint);
                        } else if (rect.width() > info.length() * 10 && rect.height() > 18) {
                            canvas.drawText(info, rect.centerX(), rect.centerY() + 7, mTextPaint);
                        }
                    }
                }
            }
        }

        // Children are drawn last so they sit over the layout.
        super.dispatchDraw(canvas);
    }


    /**
     * ACTION_DOWN records the press for highlighting, movement marks the gesture as a drag, and
     * ACTION_UP either handles a tap or resets the drag flag. Other actions clear the touch point
     * but leave mTouchMove as is. Every call ends with a redraw.
     */
    @Override
    public void onTouch(int x, int y, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mCurrentTouchX = x;
                mCurrentTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            // POINTER_UP counts as movement, so a second finger lifting cancels the tap.
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMove = true;
                mCurrentTouchX = x;
                mCurrentTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                mCurrentTouchX = -1;
                mCurrentTouchY = -1;

                if (!mTouchMove) {
                    ArrayList<RectItem> rectItems = mRectList.get(mCurrentRectItemIndex).get(mTargetIndex).getItems();
                    // Hit-test in list order and stop at the first rect containing the point, so
                    // overlapping rects resolve to the earlier one.
                    for (int i = 0; i < rectItems.size(); i++) {

                        RectItem rectItem = rectItems.get(i);
                        RectF rectf = rectItem.getRect();

                        Rect rect = new Rect((int) (rectf.left * mRate), (int) (rectf.top * mRate), (int) (rectf.right * mRate), (int) (rectf.bottom * mRate));
                        if (rect.contains(x, y)) {
                            // In use-edit mode a tap flips USE and UNUSE in place, without a new
                            // history snapshot, and reports when no rect on the sheet is left in
                            // use.
                            if(mUseEditMode) {
                                if (rectItems.get(i).getUseType() == RectItem.useType.UNUSE) {
                                    rectItems.get(i).setUseType(RectItem.useType.USE);
                                } else {
                                    rectItems.get(i).setUseType(RectItem.useType.UNUSE);
                                }
                                if(isAllCheckedUnuse(rectItems)) {
                                    mEditListener.onFullCheckUnuse(mTargetIndex);
                                }
                            } else {
                                // Kept for changePurpose and the cut methods.
                                mSelectedRectIndex = i;
                                if(mEditListener != null) {
                                    mEditListener.onClickWorkItem(rectItems.get(i));
                                }
                            }
                            break;
                        }
                    }
                } else {
                    mTouchMove = false;
                }
                break;
            default:
                mCurrentTouchX = -1;
                mCurrentTouchY = -1;
                break;
        }

        invalidate();
    }

    /**
     * True when no rect is USE; an empty list also gives true.
     */
    private boolean isAllCheckedUnuse(ArrayList<RectItem> rectItems) {
        for(int i = 0;i < rectItems.size();i++) {
            if(rectItems.get(i).getUseType() == RectItem.useType.USE) {
                //one or more items are USE
                return false;
            }
        }

        return true;
    }

    /**
     * Edits the selected rect in place in the current snapshot; no history entry is added.
     */
    public void changePurpose(String purpose) {
        ArrayList<RectItem> rectItems = mRectList.get(mCurrentRectItemIndex).get(mTargetIndex).getItems();
        RectItem rectItem = rectItems.get(mSelectedRectIndex);
        rectItem.setPurpose(purpose);
        invalidate();
    }



    /**
     * Replaces the selected rect of the target sheet with lengthCount full-width strips, each
     * width tall and separated by mThickness, all given the purpose; space left below becomes one
     * more USE rect with no purpose. Other rects and sheets carry over, sheets are renumbered by
     * position, and the result becomes a new snapshot. With top 0, bottom 1000, width 300,
     * thickness 5 and count 3: 0-300, 305-605, 610-910, plus 915-1000.
     */
    public void verticalCut(String purpose, float width, int lengthCount) {
        ArrayList<SheetItem> sheetItems = mRectList.get(mCurrentRectItemIndex);
        ArrayList<SheetItem> newSheetItems = new ArrayList<>();
        for (int i = 0; i < sheetItems.size(); i++) {
            if (i == mTargetIndex) {
                SheetItem sheetItem = new SheetItem.Builder().build();
                sheetItem.setIndex(sheetItems.get(i).getIndex());
                sheetItem.setItems(sheetItems.get(i).getItems());

                ArrayList<RectItem> rectItems = sheetItem.getItems();
                ArrayList<RectItem> rects = new ArrayList<>();
                for (int j = 0; j < rectItems.size(); j++) {
                    RectItem rectItem = rectItems.get(j);
                    if (mSelectedRectIndex == j) {
                        RectF rectF = rectItem.getRect();
                        for (int k = 0; k < lengthCount; k++) {
                            RectItem.Builder itemBuilder = new RectItem.Builder();
                            // Strip k starts at top + k*(width+thickness) and ends width later.
                            RectF rect = new RectF(rectF.left, rectF.top + (width + mThickness) * k, rectF.right, (rectF.top + ((k + 1) * width)) + (mThickness * k));
                            itemBuilder.setUseType(RectItem.useType.USE);
                            itemBuilder.setRect(rect);
                            itemBuilder.setPurpose(purpose);
                            rects.add(itemBuilder.build());
                        }

                        // A remainder is added only when space is left after the last gap; an
                        // exact fit adds none.
                        if (rectF.top + (width + mThickness) * lengthCount < rectF.bottom) {
                            RectItem.Builder itemBuilder = new RectItem.Builder();
                            RectF rect = new RectF(rectF.left, rectF.top + (width + mThickness) * lengthCount, rectF.right, rectF.bottom);
                            itemBuilder.setUseType(RectItem.useType.USE);
                            itemBuilder.setRect(rect);
                            rects.add(itemBuilder.build());
                        }
                    } else {
                        rects.add(rectItem);
                    }
                }

                // Position in the list overrides the copied index.
                sheetItem.setIndex(i);
                sheetItem.setItems(rects);
                newSheetItems.add(sheetItem);
            } else {
                SheetItem sheetItem = new SheetItem.Builder().build();
                sheetItem.setIndex(sheetItems.get(i).getIndex());
                sheetItem.setItems(sheetItems.get(i).getItems());
                sheetItem.setIndex(i);
                newSheetItems.add(sheetItem);
            }
        }

        // Drop redo entries beyond the current snapshot before appending.
        if (mRectList.size() > mCurrentRectItemIndex + 1) {
            for (int i = mCurrentRectItemIndex + 1; i < mRectList.size(); ) {
                mRectList.remove(i);
            }
        }

        mCurrentRectItemIndex++;
        mRectList.add(newSheetItems);
        invalidate();
    }


    /**
     * Same as verticalCut on the other axis: widthCount side-by-side pieces, each width wide and
     * spaced by mThickness from the left edge, with any remainder on the right kept as a USE rect
     * with no purpose. For left 0, right 500, width 200, thickness 0 and count 2: 0-200 and
     * 200-400, plus 400-500.
     */
    public void horizontalCut(String purpose, float width, int widthCount) {
        ArrayList<SheetItem> sheetItems = mRectList.get(mCurrentRectItemIndex);
        ArrayList<SheetItem> newSheetItems = new ArrayList<>();
        for (int i = 0; i < sheetItems.size(); i++) {
            if (i == mTargetIndex) {
                SheetItem sheetItem = new SheetItem.Builder().build();
                sheetItem.setIndex(sheetItems.get(i).getIndex());
                sheetItem.setItems(sheetItems.get(i).getItems());


                ArrayList<RectItem> rectItems = sheetItem.getItems();
                ArrayList<RectItem> rects = new ArrayList<>();
                for (int j = 0; j < rectItems.size(); j++) {
                    RectItem rectItem = rectItems.get(j);
                    if (mSelectedRectIndex == j) {
                        RectF rectF = rectItem.getRect();
                        for (int k = 0; k < widthCount; k++) {
                            RectItem.Builder itemBuilder = new RectItem.Builder();
                            RectF rect = new RectF(rectF.left + (width + mThickness) * k, rectF.top, (rectF.left + ((k + 1) * width)) + (mThickness * k), rectF.bottom);
                            itemBuilder.setUseType(RectItem.useType.USE);
                            itemBuilder.setRect(rect);
                            itemBuilder.setPurpose(purpose);
                            rects.add(itemBuilder.build());
                        }

                        if (rectF.left + (width + mThickness) * widthCount < rectF.right) {
                            RectItem.Builder itemBuilder = new RectItem.Builder();
                            RectF rect = new RectF(rectF.left + (width + mThickness) * widthCount, rectF.top, rectF.right, rectF.bottom);
                            itemBuilder.setUseType(RectItem.useType.USE);
                            itemBuilder.setRect(rect);
                            rects.add(itemBuilder.build());
                        }
                    } else {
                        rects.add(rectItem);
                    }
                }


                sheetItem.setIndex(i);
                sheetItem.setItems(rects);
                newSheetItems.add(sheetItem);
            } else {
                SheetItem sheetItem = new SheetItem.Builder().build();
                sheetItem.setIndex(sheetItems.get(i).getIndex());
                sheetItem.setItems(sheetItems.get(i).getItems());
                sheetItem.setIndex(i);
                newSheetItems.add(sheetItem);
            }
        }

        if (mRectList.size() > mCurrentRectItemIndex + 1) {
            for (int i = mCurrentRectItemIndex + 1; i < mRectList.size(); ) {
                mRectList.remove(i);
            }
        }

        mCurrentRectItemIndex++;
        mRectList.add(newSheetItems);
        invalidate();
    }

    /**
     * Only the items of the first sheet in autoSheets are spliced in, in place of the selected
     * rect. An empty autoSheets throws.
     */
    public void autoCut(ArrayList<SheetItem> autoSheets) {
        ArrayList<SheetItem> sheetItems = mRectList.get(mCurrentRectItemIndex);
        ArrayList<SheetItem> newSheetItems = new ArrayList<>();

        for (int i = 0; i < sheetItems.size(); i++) {
            if (i == mTargetIndex) {
                SheetItem sheetItem = new SheetItem.Builder().build();
                sheetItem.setIndex(sheetItems.get(i).getIndex());
                sheetItem.setItems(sheetItems.get(i).getItems());


                ArrayList<RectItem> rectItems = sheetItem.getItems();
                ArrayList<RectItem> rects = new ArrayList<>();
                for (int j = 0; j < rectItems.size(); j++) {
                    RectItem rectItem = rectItems.get(j);
                    if (mSelectedRectIndex == j) {
                        // The auto pieces take the selected rect's list position, so later rects
                        // shift by their count minus one.
                        rects.addAll(autoSheets.get(0).getItems());
                    } else {
                        rects.add(rectItem);
                    }
                }


                sheetItem.setIndex(i);
                sheetItem.setItems(rects);
                newSheetItems.add(sheetItem);
            } else {
                SheetItem sheetItem = new SheetItem.Builder().build();
                sheetItem.setIndex(sheetItems.get(i).getIndex());
                sheetItem.setItems(sheetItems.get(i).getItems());
                sheetItem.setIndex(i);
                newSheetItems.add(sheetItem);
            }
        }

        if (mRectList.size() > mCurrentRectItemIndex + 1) {
            for (int i = mCurrentRectItemIndex + 1; i < mRectList.size(); ) {
                mRectList.remove(i);
            }
        }

        mCurrentRectItemIndex++;
        mRectList.add(newSheetItems);
        invalidate();
    }

    /**
     * The live history list, not a copy; changes made through it alter this view's state.
     */
    public ArrayList<ArrayList<SheetItem>> getSheets() {
        return mRectList;
    }

    /**
     * The snapshot currently shown.
     */
    public ArrayList<SheetItem> getCurrentSheets() {
        return mRectList.get(mCurrentRectItemIndex);
    }

    /**
     * Keeps only the first snapshot, returning to the initial layout, and shows sheet 0.
     */
    public void clear() {
        for (int i = 1; i < mRectList.size(); ) {
            mRectList.remove(i);
        }

        mCurrentRectItemIndex = 0;
        mTargetIndex = 0;

        invalidate();
    }

    /**
     * Makes a new snapshot without the sheet at index and points the target at the sheet that took
     * its place. Remaining sheets keep their own index fields, which are not renumbered.
     */
    public void removeSheet(int index) {
        ArrayList<SheetItem> sheets = new ArrayList<>();
        sheets.addAll(mRectList.get(mCurrentRectItemIndex));

        sheets.remove(index);

        // When the last sheet was removed, the target clamps to the new last one: removing sheet 2
        // of 3 leaves target 1.
        if (sheets.size() <= index) {
            index = sheets.size() - 1;
        }

        for (int i = mCurrentRectItemIndex + 1; i < mRectList.size(); ) {
            mRectList.remove(i);
        }
        mCurrentRectItemIndex++;
        mTargetIndex = index;
        mRectList.add(sheets);
        invalidate();
    }

    /**
     * Undo: steps back one snapshot, returning false at the first one.
     */
    public boolean prev() {
        if (mCurrentRectItemIndex == 0) {
            return false;
        }

        mCurrentRectItemIndex--;
        // A target added after the earlier snapshot sits one past its end: with 2 sheets, addSheet
        // and target 2, prev moves the target to 1.
        if(mTargetIndex == mRectList.get(mCurrentRectItemIndex).size()) {
            mTargetIndex--;
        }
        invalidate();
        return true;
    }

    /**
     * Redo: returns false when already at the newest snapshot.
     */
    public boolean next() {
        if (mCurrentRectItemIndex >= mRectList.size() - 1) {
            return false;
        }

        mCurrentRectItemIndex++;
        // Stepping forward over a removeSheet can leave the target one past the end, as in prev().
        if(mTargetIndex == mRectList.get(mCurrentRectItemIndex).size()) {
            mTargetIndex--;
        }

        invalidate();
        return true;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Sheet count of the current snapshot.
     */
    public int getSheetItemSize() {
        return mRectList.get(mCurrentRectItemIndex).size();
    }

    /**
     * Switches taps between toggling use state and selecting rects, and redraws with the matching
     * labels.
     */
    public void setUseCheckMode(boolean checkMode) {
        mUseEditMode = checkMode;
        invalidate();
    }

    public boolean isUseCheckMode() {
        return mUseEditMode;
    }
}
