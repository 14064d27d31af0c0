/*
 * Robolectric tests of the auto-cut rows. The first test drives the launched app: it fills the
 * board fields and edits the row list, then starts work. It checks the layout that is sent to
 * WorkActivity and the layout that WorkActivity shows. The other tests build an AutoCutListAdapter
 * directly on a 1200 × 600 board and type into its first row. Each expects that a refused value
 * leaves a toast or dialog and keeps the item's earlier value, which shows the adapter checks each
 * entry as it is typed.
 */
package com.velrarex.cutguide;

import static com.velrarex.cutguide.PrevRectItemTest.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarex.cutguide.util.WorkView;
import com.velrarex.cutguide.view.entry.AutoItem;
import com.velrarex.cutguide.view.entry.RectItem.orderType;
import com.velrarex.cutguide.view.entry.SheetItem;
import com.velrarex.cutguide.view.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the auto-cut list of the cut page, and the checks of AutoCutListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class AutoCutListTest {

    /**
     * Only sets the text. Any reaction comes from the listeners the adapter attached to the field.
     */
    private static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }

    /**
     * Depth-first search; it returns the first WorkView found, or null.
     */
    private static WorkView findWorkView(View view) {
        if (view instanceof WorkView) {
            return (WorkView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WorkView found = findWorkView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The tall screen lets the list lay out every row as a child, which the child counts below
     * depend on.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void rowsAddedOnAutoTabStartWorkOnTheLaidOutSheet() throws Exception {
        AppDriver.grantStorage();
        MainActivity activity = (MainActivity) AppDriver.launch().get();
        // The intro has to be gone before the first page takes input.
        assertTrue(AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE));
        View page = activity.getPagerAdapter().getItem(0).getView();
        type(page, R.id.input_title, "Cabinet");
        type(page, R.id.input_width, "1200");
        type(page, R.id.input_height, "600");
        type(page, R.id.input_cutting_thickness, "3");
        type(page, R.id.input_min_length, "10");
        page.findViewById(R.id.btn_auto_cutting).performClick();
        assertTrue(page.findViewById(R.id.auto_cutting_layout).isShown());

        ListView list = page.findViewById(R.id.list_auto_cutting);
        // The list starts with a single empty row.
        assertTrue(AppDriver.settle(() -> list.getChildCount() == 1));
        for (int i = 0; i < 3; i++) {
            // findViewById returns the first match, so this is always the add button of the first
            // row.
            list.findViewById(R.id.btn_add).performClick();
        }
        assertTrue(AppDriver.settle(() -> list.getChildCount() == 4));
        // Deleting the third of four rows leaves three rows. Only the first two are filled, and
        // only they appear in the expected layout.
        list.getChildAt(2).findViewById(R.id.btn_delete).performClick();
        assertTrue(AppDriver.settle(() -> list.getChildCount() == 3));
        String[][] rows = {{"Door", "300", "200", "4"}, {"Shelf", "100", "50", "3"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            type(row, R.id.input_purpose, rows[i][0]);
            type(row, R.id.input_width, rows[i][1]);
            type(row, R.id.input_height, rows[i][2]);
            type(row, R.id.input_count, rows[i][3]);
        }
        page.findViewById(R.id.btn_order_width).performClick();
        page.findViewById(R.id.btn_start).performClick();

        // The start button is expected to have fired an intent for WorkActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cabinet", intent.getStringExtra("EXTRA_TITLE"));
        assertEquals(WorkActivity.TargetWay.WIDTH, intent.getSerializableExtra("EXTRA_TARGET_WAY"));
        // Each piece starts 3 after the previous one ends: 300 + 3 = 303 and 603 + 3 = 606, and
        // the second row starts at 200 + 3 = 203. The last Shelf ends at 1112, so the free area
        // after it starts at 1112 + 3 = 1115.
        ArrayList<SheetItem> sheets = intent.getParcelableArrayListExtra("EXTRA_PRE_LIST");
        // Rows of pieces across the width, tallest first, leftovers after the pieces.
        List<String> expected = Arrays.asList(
                "Door 0,0,300,200", "Door 303,0,603,200", "Door 606,0,906,200", "Door 0,203,300,403",
                "Shelf 909,0,1009,50", "Shelf 1012,0,1112,50", "Shelf 909,53,1009,103",
                "free 1115,0,1200,50", "free 1012,53,1200,103", "free 909,106,1200,200",
                "free 303,203,1200,403", "free 0,406,1200,600");
        assertEquals(1, sheets.size());
        assertEquals(expected, describe(sheets.get(0)));

        // WorkActivity is built from the same intent, so it has to show the same single sheet.
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
        AppDriver.idle();
        assertEquals("Cabinet", ((TextView) work.findViewById(R.id.text_work_title)).getText().toString());
        ArrayList<SheetItem> shown = findWorkView(work.getWindow().getDecorView()).getCurrentSheets();
        assertEquals(1, shown.size());
        assertEquals(expected, describe(shown.get(0)));
    }

    private AutoCutListAdapter adapter;
    private View row;

    /** One empty row on a 1200 x 600 board with a blade of 3 and a minimum of 10. */
    private AutoItem oneRow() {
        adapter = new AutoCutListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        // A 1200 × 600 board with a minimum piece length of 10 and a blade of 3.
        adapter.setCutInfo(new RectF(0, 0, 1200, 600), 10, 3);
        adapter.addItem();
        // Building the row view attaches the input listeners to item 0, so typing into it changes
        // that item.
        row = adapter.getView(0, null, null);
        return adapter.getItem(0);
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // The toast record is cleared, so the next read cannot see an old message.
        ShadowToast.reset();
        return text;
    }

    @Test
    public void sizesOverTheBoardOrUnderTheMinimumAreRefused() {
        AutoItem item = oneRow();
        type(row, R.id.input_width, "1300");
        assertEquals("The width can be at most 1200.", toast());
        type(row, R.id.input_height, "700");
        assertEquals("The height can be at most 600.", toast());
        // Neither refused value was stored, so both sizes are still 0.
        assertEquals(0, item.getWidth() + item.getHeight(), 0);

        EditText width = row.findViewById(R.id.input_width);
        type(row, R.id.input_width, "5");
        // Losing focus runs the minimum check. 5 is below 10, so the field is reset to 0 and a
        // dialog explains why.
        width.getOnFocusChangeListener().onFocusChange(width, false);
        AppDriver.idle();
        assertEquals("0", width.getText().toString());
        assertEquals("Pieces must be at least 10 long.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, item.getWidth(), 0);

        type(row, R.id.input_width, "300");
        type(row, R.id.input_height, "200");
        type(row, R.id.input_count, "3");
        // Values within the board and above the minimum are stored as typed.
        assertEquals(Arrays.asList(300f, 200f, 3f), Arrays.asList(item.getWidth(), item.getHeight(), (float) item.getCount()));
    }

    @Test
    public void orderButtonCyclesThroughTheOrdersThatFit() {
        AutoItem item = oneRow();
        View order = row.findViewById(R.id.input_order);
        type(row, R.id.input_width, "300");
        type(row, R.id.input_height, "200");
        type(row, R.id.input_count, "2");
        // A column of 2 x 203 and a row of 2 x 303 both fit: NONE, WIDTH, LENGTH, NONE.
        for (orderType expected : new orderType[] {orderType.WIDTH, orderType.LENGTH, orderType.NONE}) {
            // Each click moves to the next order that fits and wraps back to NONE.
            order.performClick();
            assertEquals(expected, item.getOrderType());
        }
        // A column of 3 x 203 passes 600: straight to LENGTH, and a row then refuses more pieces.
        type(row, R.id.input_count, "3");
        // A row needs 3 × 303 = 909 of 1200, so the order that fits is chosen directly.
        order.performClick();
        assertEquals(orderType.LENGTH, item.getOrderType());
        // Four pieces need 4 × 303 = 1212 in the row, which is over 1200.
        type(row, R.id.input_count, "4");
        assertEquals("In that order the pieces do not fit on one sheet.", toast());
        // Three pieces 400 wide need 3 × 403 = 1209, which is also refused.
        type(row, R.id.input_width, "400");
        assertEquals("The pieces do not fit in a row of 1200.", toast());
        // Both refused entries left the width at 300 and the count at 3.
        assertEquals(Arrays.asList(300f, 3f), Arrays.asList(item.getWidth(), (float) item.getCount()));
        order.performClick();
        assertEquals(orderType.NONE, item.getOrderType());

        // A column of 2 x 297 leaves 6 of 600, under the minimum, and no row of 2 x 703 fits.
        type(row, R.id.input_width, "700");
        type(row, R.id.input_height, "294");
        type(row, R.id.input_count, "2");
        order.performClick();
        // No order fits, so the click shows a toast and the order stays NONE.
        assertEquals("The pieces do not fit in that order.", toast());
        assertEquals(orderType.NONE, item.getOrderType());
    }

    @Test
    public void oneSheetModeRefusesWhatNeedsASecondSheet() {
        AutoItem item = oneRow();
        // In one-sheet mode, each entry must let all the pieces fit on a single board.
        adapter.setOneSheetMode(true);
        type(row, R.id.input_width, "500");
        type(row, R.id.input_height, "500");
        // Two 500 × 500 pieces fit side by side: 503 + 500 = 1003 of 1200.
        type(row, R.id.input_count, "2");
        type(row, R.id.input_count, "3");
        // A third piece needs 1509 across, and a second row needs 1003 of 600, so it is refused.
        assertEquals("The pieces do not fit on one sheet.", toast());
        type(row, R.id.input_width, "700");
        assertEquals("The pieces do not fit on one sheet.", toast());
        // Both refused entries left the earlier width and count in place.
        assertEquals(Arrays.asList(500f, 2f), Arrays.asList(item.getWidth(), (float) item.getCount()));
    }
}
