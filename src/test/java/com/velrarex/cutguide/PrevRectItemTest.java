/*
 * Checks how CutViewUtil.getPrevRectItem places rows of pieces over one or more boards by turning
 * each returned sheet into strings and comparing whole layouts at once. layout wraps the rows in a
 * fresh list and passes a board rectangle at the origin, the minimum leftover length, the blade
 * width and the cut direction. It then flattens every sheet through describe, so the order of
 * items inside a sheet is part of each expectation. Placed pieces and leftovers both appear, and
 * each leftover is checked by its exact rectangle.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import com.velrarex.cutguide.WorkActivity.TargetWay;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.entry.AutoItem;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.RectItem.orderType;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of CutViewUtil.getPrevRectItem, which lays auto-cut rows out over sheets. */
@RunWith(RobolectricTestRunner.class)
public class PrevRectItemTest {

    /** "purpose left,top,right,bottom" for each placed piece, "free ..." for each leftover. */
    static List<String> describe(SheetItem sheet) {
        List<String> out = new ArrayList<>();
        for (RectItem item : sheet.getItems()) {
            RectF r = item.getRect();
            // A piece marked UNUSE prints as free whatever purpose it carries. Every other piece
            // prints its purpose, so a board that was never cut shows its own label rather than
            // free.
            out.add((item.getUseType() == RectItem.useType.UNUSE ? "free" : item.getPurpose())
                    + " " + n(r.left) + "," + n(r.top) + "," + n(r.right) + "," + n(r.bottom));
        }
        return out;
    }

    private static String n(float v) {
        // Whole values print without a fraction, so 300f gives "300" while 298.5f stays "298.5".
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }

    /**
     * One input row holds count pieces of width x height with one purpose. The order type decides
     * whether the pieces stay together in one column (WIDTH) or one row (LENGTH), as the tests
     * below show.
     */
    private static AutoItem row(String purpose, float width, float height, int count, orderType order) {
        return new AutoItem.Builder().setPurpose(purpose).setWidth(width).setHeight(height).setCount(count)
                .setOrderType(order).build();
    }

    /** Each sheet's description, for a board of width x height. */
    private static List<List<String>> layout(float width, float height, float min, float blade, TargetWay way,
            AutoItem... rows) {
        List<List<String>> sheets = new ArrayList<>();
        // The rows go in as a new ArrayList rather than the fixed-size list that Arrays.asList
        // returns.
        for (SheetItem sheet : CutViewUtil.getPrevRectItem(new RectF(0, 0, width, height), min, blade,
                new ArrayList<>(Arrays.asList(rows)), way)) {
            sheets.add(describe(sheet));
        }
        return sheets;
    }

    @Test
    public void ungroupedPiecesFillColumnsWidestFirst() {
        // Door is wider than Shelf, so it is laid first even though it is listed second. Two doors
        // fill a column, at 0 to 200 and 203 to 403, because a third would end at 606, past 600.
        // The next column starts at 303. The shelves go under the first column from 406 and step
        // by 53, leaving 565 to 600 free, which is 35 and so not under the minimum 10.
        assertEquals(Arrays.asList(Arrays.asList(
                "Door 0,0,300,200", "Door 0,203,300,403", "Door 303,0,603,200", "Door 303,203,603,403",
                "Shelf 0,406,100,456", "Shelf 0,459,100,509", "Shelf 0,512,100,562",
                "free 0,565,100,600", "free 103,406,300,600", "free 303,406,603,600", "free 606,0,1200,600")),
                layout(1200, 600, 10, 3, TargetWay.HEIGHT,
                        row("Shelf", 100, 50, 3, orderType.NONE), row("Door", 300, 200, 4, orderType.NONE)));
    }

    /**
     * In the first layout, a takes its column and g starts its own column at 303, stacked at steps
     * of 153 and leaving 459 to 600 free. In the second, WIDTH lays both a pieces across the top,
     * and the g row follows from 606 in steps of 153. That ends at 1062 and leaves 135 beside it
     * and the strip from 103 to 200 under it.
     */
    @Test
    public void groupedPiecesStayInOneColumnOrOneRow() {
        // A column group (WIDTH order) cut down the height, beside a wider ungrouped row.
        assertEquals(Arrays.asList(Arrays.asList(
                "a 0,0,300,200", "a 0,203,300,403", "g 303,0,403,150", "g 303,153,403,303", "g 303,306,403,456",
                "free 0,406,300,600", "free 303,459,403,600", "free 406,0,1200,600")),
                layout(1200, 600, 10, 3, TargetWay.HEIGHT,
                        row("g", 100, 150, 3, orderType.WIDTH), row("a", 300, 200, 2, orderType.NONE)));
        // A row group (LENGTH order) cut across the width, in the strip the taller pieces leave.
        assertEquals(Arrays.asList(Arrays.asList(
                "a 0,0,300,200", "a 303,0,603,200", "g 606,0,756,100", "g 759,0,909,100", "g 912,0,1062,100",
                "free 1065,0,1200,100", "free 606,103,1200,200", "free 0,203,1200,600")),
                layout(1200, 600, 10, 3, TargetWay.WIDTH,
                        row("g", 150, 100, 3, orderType.LENGTH), row("a", 300, 200, 2, orderType.NONE)));
    }

    /**
     * The minimum is 0 here, so only the blade arithmetic decides whether the third piece fits.
     */
    @Test
    public void bladeIsCutBetweenPiecesButNotAtTheBoardEdge() {
        // 3 x 398 + 2 cuts of 3 = 1200: three pieces fit, with no leftover.
        assertEquals(Arrays.asList(Arrays.asList("a 0,0,398,600", "a 401,0,799,600", "a 802,0,1200,600")),
                layout(1200, 600, 0, 3, TargetWay.HEIGHT, row("a", 398, 600, 3, orderType.NONE)));
    }

    @Test
    public void leftoverUnderMinLengthMovesAPieceToTheNextSheet() {
        // 3 x 330 leaves 10 of 1000, under the minimum 20: two a sheet, either way.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("a 0,0,330,100", "a 330,0,660,100", "free 660,0,1000,100"),
                Arrays.asList("a 0,0,330,100", "free 330,0,1000,100"));
        // With blade 0 the second piece starts right at 330. The third moves to a second sheet,
        // whose leftover of 670 is well above 20.
        assertEquals(expected, layout(1000, 100, 20, 0, TargetWay.HEIGHT, row("a", 330, 100, 3, orderType.NONE)));
        assertEquals(expected, layout(1000, 100, 20, 0, TargetWay.WIDTH, row("a", 330, 100, 3, orderType.NONE)));
    }

    @Test
    public void piecesBeyondOneSheetGoOnMoreSheetsAndOneThatFitsNoBoardEndsTheLayout() {
        // 500 + 3 + 500 = 1003 leaves 194 beside the two pieces, and 600 − 503 leaves 97 under
        // each. The third piece therefore starts a second sheet, where it leaves 600 − 503 below
        // and 1200 − 503 beside it.
        assertEquals(Arrays.asList(
                Arrays.asList("a 0,0,500,500", "a 503,0,1003,500",
                        "free 0,503,500,600", "free 503,503,1003,600", "free 1006,0,1200,600"),
                Arrays.asList("a 0,0,500,500", "free 0,503,500,600", "free 503,0,1200,600")),
                layout(1200, 600, 10, 3, TargetWay.HEIGHT, row("a", 500, 500, 3, orderType.NONE)));
        // 1195 + a cut of 3 leaves 2 of 1200, under the minimum 10: no board can take it, and the
        // layout ends on an untouched board instead of adding boards for ever.
        assertEquals(Arrays.asList(Arrays.asList("a 0,0,500,500", "free 0,503,500,600", "free 503,0,1200,600"),
                Arrays.asList(" 0,0,1200,600")),
                layout(1200, 600, 10, 3, TargetWay.HEIGHT,
                        row("a", 500, 500, 1, orderType.NONE), row("b", 1195, 100, 1, orderType.NONE)));
    }
}
