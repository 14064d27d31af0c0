/*
 * Holds shared constants: string keys whose values equal their own names, for passing values such
 * as sizes, costs, units, titles and colors between screens, plus small integer codes. A value
 * arrives only if the sending and receiving code use the same key.
 */
package com.velrarex.cutguide;

public class ExtraUtil {
    public final static String EXTRA_WIDTH_LENGTH = "EXTRA_WIDTH_LENGTH";
    public final static String EXTRA_HEIGHT_LENGTH = "EXTRA_HEIGHT_LENGTH";
    public final static String EXTRA_CUTTING_COST = "EXTRA_CUTTING_COST";
    public final static String EXTRA_DESIGN_TYPE = "EXTRA_DESIGN_TYPE";
    public final static String EXTRA_CUTTING_BLADE_THICKNESS = "EXTRA_CUTTING_BLADE_THICKNESS";
    public final static String EXTRA_BACKGROUND = "EXTRA_BACKGROUND";
    public final static String EXTRA_USE_DESIGN = "EXTRA_USE_DESIGN";
    public final static String EXTRA_TITLE = "EXTRA_TITLE";
    public final static String EXTRA_SIZE_UNIT = "EXTRA_SIZE_UNIT";
    public final static String EXTRA_MONEY_UNIT = "EXTRA_MONEY_UNIT";
    public final static String EXTRA_MIN_LENGTH = "EXTRA_MIN_LENGTH";
    public final static String EXTRA_TEXT_COLOR = "EXTRA_TEXT_COLOR";
    public final static String EXTRA_TARGET_WAY = "EXTRA_TARGET_WAY";
    public final static String EXTRA_PRE_LIST = "EXTRA_PRE_LIST";

    /**
     * TYPE_WIDTH and TYPE_HEIGHT are 0 and 1, distinct codes for the two dimensions.
     */
    public final static int TYPE_WIDTH = 0;

    public final static int TYPE_HEIGHT = 1;



    public final static int PERMISSION_WRITE_EXTERNAL_STORAGE = 0;
}
