/*
 * Holds parallel tables of drawable and string resource IDs for wood, fabric and metal designs,
 * keyed by the three DESIGN_TYPE constants. getResId turns a design type and a position into a
 * drawable ID. When the position is out of range, it falls back to the first entry of the chosen
 * table. The string tables have the same lengths as their image tables but are not read by
 * getResId.
 */
package com.velrarex.cutguide.util;

import com.velrarex.cutguide.R;

/**
 * 각 금속, 천, 나무 디자인에 대한 데이터 테이블 제공.
 */
public class DesignDataConstant {

    /**
     * These values are the case labels in getResId. Any other value falls through to the default
     * wood image.
     */
    public static final int DESIGN_TYPE_WOOD = 0,
                            DESIGN_TYPE_FABRIC = 1,
                            DESIGN_TYPE_METAL = 2;

    /**
     * 목 아이템 이미지 표현을 위한 테이블
     */
    public static int[] mDesignWoods = {R.drawable.bg_design_wood_beta_1,
                                        R.drawable.bg_design_wood_beta_2,
                                        R.drawable.bg_design_wood_beta_3,
                                        R.drawable.bg_design_wood_beta_4,
                                        R.drawable.bg_design_wood_beta_5,
                                        R.drawable.bg_design_wood_beta_6,
                                        R.drawable.bg_design_wood_beta_7,
                                        R.drawable.bg_design_wood_beta_8};

    /**
     *  각 목 아이템의 이름(머리글) 표현을 위한 테이블
     */
    public static int[] mTextWoods = {R.string.bg_design_wood_1,
                                        R.string.bg_design_wood_2,
                                        R.string.bg_design_wood_3,
                                        R.string.bg_design_wood_4,
                                        R.string.bg_design_wood_5,
                                        R.string.bg_design_wood_6,
                                        R.string.bg_design_wood_7,
                                        R.string.bg_design_wood_8};

    /**
     * 섬유 아이템 이미지 표현을 위한 테이블
     */
    public static int[] mDesignFabrics = {  R.drawable.bg_design_fabric_beta_1,
                                            R.drawable.bg_design_fabric_beta_2,
                                            R.drawable.bg_design_fabric_beta_3,
                                            R.drawable.bg_design_fabric_beta_4,
                                            R.drawable.bg_design_fabric_beta_5,
                                            R.drawable.bg_design_fabric_beta_6,
                                            R.drawable.bg_design_fabric_beta_7,
                                            R.drawable.bg_design_fabric_beta_8,
                                            R.drawable.bg_design_fabric_beta_9};

    /**
     *  각 섬유 아이템의 이름(머리글) 표현을 위한 테이블
     */
    public static int[] mTextFabrics = {R.string.bg_design_fabric_1,
                                        R.string.bg_design_fabric_2,
                                        R.string.bg_design_fabric_3,
                                        R.string.bg_design_fabric_4,
                                        R.string.bg_design_fabric_5,
                                        R.string.bg_design_fabric_6,
                                        R.string.bg_design_fabric_7,
                                        R.string.bg_design_fabric_8,
                                        R.string.bg_design_fabric_9};

    /**
     * 금속 아이템 이미지 표현을 위한 테이블
     */
    public static int[] mDesignMetals = {R.drawable.bg_design_metal_beta_1,
                                         R.drawable.bg_design_metal_beta_2,
                                         R.drawable.bg_design_metal_beta_3,
                                         R.drawable.bg_design_metal_beta_4};

    /**
     *  각 금속 아이템의 이름(머리글) 표현을 위한 테이블
     */
    public static int[] mTextMetals = {R.string.bg_design_metal_1,
                                       R.string.bg_design_metal_2,
                                       R.string.bg_design_metal_3,
                                       R.string.bg_design_metal_4};


    /**
     * The image tables hold 8 wood, 9 fabric and 4 metal entries, indexed from 0, and each name
     * table has the same length as its image table. Every branch catches the out-of-range case
     * itself, so this method never throws for a bad position.
     */
    public static int getResId(int designType, int position){
        // This is the result for a designType outside the three cases, because the switch has no
        // default branch.
        int result = DesignDataConstant.mDesignWoods[0];
        switch (designType) {
            case DESIGN_TYPE_WOOD:
                // A negative position or one past the end throws ArrayIndexOutOfBoundsException,
                // which is caught here. For example, position 8 on the 8-entry wood table yields
                // its first entry.
                try {
                    result = DesignDataConstant.mDesignWoods[position];
                } catch (ArrayIndexOutOfBoundsException e) {
                    result = DesignDataConstant.mDesignWoods[0];
                }
                break;
            case DESIGN_TYPE_FABRIC:
                try {
                    // Position 8 is the last valid fabric index and returns
                    // bg_design_fabric_beta_9. Position 9 falls back to entry 0.
                    result = DesignDataConstant.mDesignFabrics[position];
                } catch (ArrayIndexOutOfBoundsException e) {
                    result = DesignDataConstant.mDesignFabrics[0];
                }
                break;
            case DESIGN_TYPE_METAL:
                try {
                    // Only indices 0 to 3 exist here, so getResId(DESIGN_TYPE_METAL, 4) returns
                    // mDesignMetals[0].
                    result = DesignDataConstant.mDesignMetals[position];
                } catch (ArrayIndexOutOfBoundsException e) {
                    result = DesignDataConstant.mDesignMetals[0];
                }
                break;
        }
        // The result is always an entry of one of the three image tables, never an ID from the
        // name tables.
        return result;
    }
}
