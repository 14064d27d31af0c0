/*
 * Holds the settings and contents of one cut drawing: sheet size, minimum cut length, blade
 * thickness, cutting cost, display colors, units and a list of SheetItem entries. Callers fill it
 * through setters and read it back through getters, with no checks and no derived values. The item
 * list is created empty at construction and handed out by reference, so edits made through it
 * change this object's contents.
 */
package com.velrarex.cutguide.util;

import com.velrarex.cutguide.view.entry.SheetItem;

import java.util.ArrayList;

/**
 * CutViewData class
 * <p>
 * 작성된 도면의 data를 지니고 있는 class
 */
public class CutViewData {
    private ArrayList<SheetItem> mSheetItems;

    private String mName; //도면 이름
    private String mMakeDate; //도면 제작일
    /**
     * Lengths and cost are stored as given; nothing rejects zero or negative values.
     */
    private float mWidthLength;//원판 가로 길이
    private float mHeightLength;//원판 세로 길이
    private float mMinLength; // 최소 절단 길이
    private float mCuttingBladeThickness; //절단날 두께
    private float mCuttingCost;//절단비
    /**
     * Changes only through setLastModify; editing other fields does not update it.
     */
    private long mLastModify;

    private boolean mUseDesign;
    /**
     * Stored separately from mUseDesign; the class never checks the two against each other.
     */
    private int mDesignType;

    private int mBackground; // 화면 배경색
    private WorkView.Unit mSizeUnit; // 길이 단위
    private WorkView.Money mMoneyUnit; // 비용 단위
    private int mTextColor;

    public CutViewData() {
        // Only the list is set here, so a new object never returns null from getSheetItems; other
        // fields keep Java defaults, such as a null name and a width of 0.
        mSheetItems = new ArrayList<SheetItem>();
    }

    /**
     * Getter / Setter
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMakeDate() {
        return mMakeDate;
    }

    public void setMakeDate(String makeDate) {
        mMakeDate = makeDate;
    }

    public float getWidthLength() {
        return mWidthLength;
    }

    public void setWidthLength(float widthLength) {
        mWidthLength = widthLength;
    }

    public float getHeightLength() {
        return mHeightLength;
    }

    public void setHeightLength(float heightLength) {
        mHeightLength = heightLength;
    }

    public float getMinLength() {
        return mMinLength;
    }

    public void setMinLength(float minLength) {
        mMinLength = minLength;
    }

    public float getCuttingBladeThickness() {
        return mCuttingBladeThickness;
    }

    public void setCuttingBladeThickness(float cuttingBladeThickness) {
        mCuttingBladeThickness = cuttingBladeThickness;
    }

    public float getCuttingCost() {
        return mCuttingCost;
    }

    public void setCuttingCost(float cuttingCost) {
        mCuttingCost = cuttingCost;
    }

    public boolean getUseDesign() {
        return mUseDesign;
    }

    public void setUseDesign(boolean useDesign) {
        mUseDesign = useDesign;
    }

    public int getDesignType() {
        return mDesignType;
    }

    public void setDesignType(int type) {
        mDesignType = type;
    }

    public int getBackground() {
        return mBackground;
    }

    public void setBackground(int background) {
        mBackground = background;
    }

    public WorkView.Unit getSizeUnit() {
        return mSizeUnit;
    }

    public void setSizeUnit(WorkView.Unit sizeUnit) {
        mSizeUnit = sizeUnit;
    }

    public WorkView.Money getMoneyUnit() {
        return mMoneyUnit;
    }

    public void setMoneyUnit(WorkView.Money moneyUnit) {
        mMoneyUnit = moneyUnit;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<SheetItem> getSheetItems() {
        return mSheetItems;
    }

    /**
     * Keeps the given reference without copying, and accepts null.
     */
    public void setSheetItems(ArrayList<SheetItem> sheetItems) {
        mSheetItems = sheetItems;
    }

    public long getLastModify() { return mLastModify; }

    public void setLastModify(long modify) { mLastModify = modify; }
}
