/*
 * Runs the work screen end to end in Robolectric. Each test starts from a MainActivity whose cut
 * page is filled with a 1200 by 600 board, minimum 10 and blade 3, and a WorkActivity built from
 * the intent that Start sends. Touches go through the ZoomView that holds the WorkView, with board
 * points given in millimetres and turned into screen points by at, so taps land where a finger's
 * would. Edit-panel fields are typed and OK pressed, and the shown sheet is read back as strings
 * by pieces. Most helpers idle the main looper after acting, so posted work has run before the
 * next assert.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.WorkView;
import com.velrarex.cutguide.util.ZoomView;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.ResultItem;
import com.velrarex.cutguide.view.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: the work screen opened by the cut page's Start on a 1200 x 600 board, blade 3, min 10. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class WorkActivityTest {

    private WorkActivity work;
    /**
     * zoom receives every gesture, and board is its first child, the WorkView that holds the
     * sheets and their pieces.
     */
    private ZoomView zoom;
    private WorkView board;

    @Before
    public void startWork() throws Exception {
        AppDriver.grantStorage();
        MainActivity main = (MainActivity) AppDriver.launch().get();
        assertTrue(AppDriver.settle(() -> main.getIntroView().getVisibility() == View.GONE));
        // The cut page is the pager's first page, and its inputs are filled directly before Start
        // is clicked.
        View cut = main.getPagerAdapter().getItem(0).getView();
        ((EditText) cut.findViewById(R.id.input_width)).setText("1200");
        ((EditText) cut.findViewById(R.id.input_height)).setText("600");
        ((EditText) cut.findViewById(R.id.input_min_length)).setText("10");
        ((EditText) cut.findViewById(R.id.input_cutting_thickness)).setText("3");
        cut.findViewById(R.id.btn_start).performClick();
        // Start only records an intent, so the test builds WorkActivity from that intent and takes
        // it through setup to a resumed state.
        work = Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppDriver.idle();
        // The view tree is cut_layout holding the ZoomView, which holds the WorkView as its first
        // child.
        zoom = (ZoomView) ((ViewGroup) work.findViewById(R.id.cut_layout)).getChildAt(0);
        board = (WorkView) zoom.getChildAt(0);
    }

    // ---- helpers ----

    private void touch(int action, float[]... points) {
        // One MotionEvent carries every given pointer, each with an id equal to its index, so a
        // pinch keeps the same ids from one event to the next.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Events go to the ZoomView rather than the board, so its drag and pinch handling sees
        // them first, as with a real finger.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pause spaces events apart, so each event gets a later time than the one before.
        SystemClock.sleep(20);
    }

    /** Screen point (in the ZoomView) of a board point in millimetres. */
    private float[] at(float mmX, float mmY) {
        // rate turns millimetres into unscaled view pixels. For example, with a 640-pixel-wide
        // board, 1 mm is about 0.533 px and the point at 600 mm sits at 320 px before the scale
        // and translation are applied.
        float rate = board.getViewWidth() / 1200f;
        return new float[] {board.getLeft() + board.getTranslationX() + mmX * rate * board.getScaleX(),
                board.getTop() + board.getTranslationY() + mmY * rate * board.getScaleY()};
    }

    /** A finger tap on the board point, through the ZoomView. */
    private void tap(float mmX, float mmY) {
        // Down and up at the same point with no move in between count as a tap rather than a drag.
        float[] p = at(mmX, mmY);
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
        AppDriver.idle();
    }

    private View edit() {
        return work.findViewById(R.id.view_work_edit);
    }

    private void type(int id, String text) {
        ((EditText) work.findViewById(R.id.view_manual_cut_input).findViewById(id)).setText(text);
    }

    private void click(int id) {
        work.findViewById(id).performClick();
        AppDriver.idle();
    }

    private void ok() {
        edit().findViewById(R.id.btn_ok).performClick();
        AppDriver.idle();
    }

    /** The pieces of the shown sheet: "left,top,right,bottom purpose", in list order. */
    private List<String> pieces() {
        List<String> out = new ArrayList<>();
        // Reads the sheet the board currently shows, so after openSheet this follows the new
        // target index.
        for (RectItem item : board.getCurrentSheets().get(board.getTargetIndex()).getItems()) {
            RectF r = item.getRect();
            out.add(s(r.left) + "," + s(r.top) + "," + s(r.right) + "," + s(r.bottom)
                    + (item.getPurpose().isEmpty() ? "" : " " + item.getPurpose()));
        }
        return out;
    }

    private static String s(float value) {
        // getStringAndCheckDecimal drops a zero fraction, so values read as "300" and "298.5".
        return CutViewUtil.getStringAndCheckDecimal(value);
    }

    /** Answers the shown question, after checking its message. */
    private void answer(String message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The newest dialog must be showing and carry the expected message before a button is
        // pressed, so a wrong question fails the test instead of being answered.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        AppDriver.idle();
    }

    private String sheetButton() {
        return ((TextView) work.findViewById(R.id.btn_change_sheet)).getText().toString();
    }

    private void openSheet(int position) {
        ListView list = work.findViewById(R.id.list_sheet);
        // The sheet list fills after its panel opens, so the test waits until the wanted row
        // exists.
        assertTrue(AppDriver.settle(() -> list.getChildCount() > position));
        list.performItemClick(list.getChildAt(position), position, 0);
        AppDriver.idle();
    }

    /** The rows of an item list: sheet headers as shown, pieces as "purpose width x height count use". */
    private static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only sheet header rows contain text_sheet, so every other row is read as a piece
            // row.
            TextView header = row.findViewById(R.id.text_sheet);
            if (header != null) {
                out.add(header.getText().toString());
            } else {
                out.add(text(row, R.id.input_purpose) + " " + text(row, R.id.input_width) + "x" + text(row, R.id.input_height)
                        + " " + text(row, R.id.input_count) + (((CheckBox) row.findViewById(R.id.check_use)).isChecked() ? " use" : " unused"));
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ---- job 6 ----

    @Test
    public void boardShowsToScaleAndTapOnPieceOpensEditPanelThatCutsAcrossWidth() {
        // The board draws onto a bitmap-backed canvas so its first drawn text, the size label
        // given as height X width, can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        board.draw(canvas);
        assertEquals("600 X 1200", shadowOf(canvas).getDrawnTextEvent(0).text);
        // The view is half as tall as it is wide, matching the 600 by 1200 board.
        assertEquals(board.getWidth() / 2, board.getHeight());

        // The board's centre hits its only piece, so the panel shows the work's settings and that
        // piece's full size.
        tap(600, 300);
        assertEquals(View.VISIBLE, edit().getVisibility());
        assertTrue(AppDriver.texts(edit()).containsAll(Arrays.asList("Blade: 3", "Min length: 10",
                "Remaining width: 1200", "Remaining height: 600")));

        type(R.id.input_purpose, "shelf");
        type(R.id.input_width, "300");
        type(R.id.input_width_count, "2");
        // Two pieces of 300 and the two blade gaps after them leave 1200 − 600 − 6 = 594.
        assertTrue(AppDriver.texts(edit()).contains("Remaining width: 594"));
        ok();
        assertEquals(View.GONE, edit().getVisibility());
        // The pieces sit at 0 to 300, then after a gap of 3 at 303 to 603, and the remainder
        // starts after the second gap at 606.
        assertEquals(Arrays.asList("0,0,300,600 shelf", "303,0,603,600 shelf", "606,0,1200,600"), pieces());
    }

    // ---- rules: WorkView's cuts, blade gaps and remainders ----

    @Test
    public void cutsLeaveBladeGapsAndKeepTheRemainderOnlyWhenSomethingIsLeft() {
        // A first cut of 300 leaves a remainder piece from 303 to 1200.
        tap(600, 300);
        type(R.id.input_width, "300");
        ok();
        // across the height of the remainder piece, which does not start at 0
        tap(900, 300);
        click(R.id.check_height_cutting);
        type(R.id.input_height, "200");
        type(R.id.input_height_count, "2");
        // The cut runs down the remainder: 600 − 2 × 200 − 2 × 3 = 194 is left.
        assertTrue(AppDriver.texts(edit()).contains("Remaining height: 194"));
        ok();
        // The two new pieces and the remainder keep the remainder piece's left edge at 303.
        assertEquals(Arrays.asList("0,0,300,600", "303,0,1200,200", "303,203,1200,403", "303,406,1200,600"), pieces());

        // equal division fills the piece: no remainder piece
        tap(100, 300);
        // Equal division takes the width from the count, (300 − 2 × 3) / 3 = 98, and locks the
        // width field.
        click(R.id.check_width_equal_division);
        type(R.id.input_width_count, "3");
        assertTrue(AppDriver.texts(edit()).containsAll(Arrays.asList("98", "Remaining width: 0")));
        assertFalse(edit().findViewById(R.id.input_width).isEnabled());
        ok();
        // Three pieces of 98 and two gaps fill 300 exactly, and the new pieces take the split
        // piece's place at the head of the list.
        assertEquals(Arrays.asList("0,0,98,600", "101,0,199,600", "202,0,300,600", "303,0,1200,200",
                "303,203,1200,403", "303,406,1200,600"), pieces());
    }

    // ---- rules: ManualInputView's length and count checks ----

    @Test
    public void manualInputRefusesOverLengthWholeCountsAndPiecesOrRemaindersUnderMinimum() {
        tap(600, 300);
        // 1300 is longer than the 1200 piece, so a toast appears and the field resets to 0.
        type(R.id.input_width, "1300");
        assertEquals("The length is longer than the piece.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((EditText) edit().findViewById(R.id.input_width)).getText().toString());

        type(R.id.input_width, "5");
        // 5 is under the minimum of 10, so OK is refused with a toast.
        ok();
        assertEquals("The piece would be under the minimum length.", ShadowToast.getTextOfLatestToast());
        // 1190 fits, but 1200 − 1190 − 3 leaves 7, under the minimum, so OK is refused and the
        // panel stays open.
        type(R.id.input_width, "1190");
        ok();
        assertEquals("The remaining length would be under the minimum length.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, edit().getVisibility());

        // Three pieces of 400 need 1200 + 2 × 3 = 1206, more than the piece holds.
        type(R.id.input_width, "400");
        type(R.id.input_width_count, "3");
        assertEquals("The length is longer than the piece.", ShadowToast.getTextOfLatestToast());
        // A count of 0 is refused, and the field goes back to 1.
        type(R.id.input_width_count, "0");
        assertEquals("Please enter a whole number.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) edit().findViewById(R.id.input_width_count)).getText().toString());

        // a count that fills the height exactly once the last blade gap is dropped
        click(R.id.check_height_cutting);
        // 2 × 298.5 plus one gap of 3 makes exactly 600, so the second piece ends at the board
        // edge and no remainder is made.
        type(R.id.input_height, "298.5");
        type(R.id.input_height_count, "2");
        assertTrue(AppDriver.texts(edit()).contains("Remaining height: 0"));
        ok();
        assertEquals(Arrays.asList("0,0,1200,298.5", "0,301.5,1200,600"), pieces());
    }

    // ---- rules: the edit panel's other branches ----

    @Test
    public void editPanelChangesPurposeCutsAutomaticallyShowsCustomToastAndCancels() {
        tap(600, 300);
        // The custom button only shows a toast.
        click(R.id.btn_custom);
        assertEquals("Coming in a later update.", ShadowToast.getTextOfLatestToast());
        // With only a purpose typed, OK renames the whole piece without cutting it.
        type(R.id.input_purpose, "door");
        ok();
        assertEquals(Arrays.asList("0,0,1200,600 door"), pieces());

        tap(600, 300);
        edit().findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, edit().getVisibility());

        tap(600, 300);
        // The auto view builds its rows after the switch, so each step waits for the button or the
        // fields it needs next.
        click(R.id.btn_auto);
        View auto = edit().findViewById(R.id.view_auto_cut_input);
        assertTrue(AppDriver.settle(() -> auto.findViewById(R.id.btn_add) != null));
        auto.findViewById(R.id.btn_add).performClick();
        assertTrue(AppDriver.settle(() -> auto.findViewById(R.id.input_count) != null));
        ((EditText) auto.findViewById(R.id.input_width)).setText("400");
        ((EditText) auto.findViewById(R.id.input_height)).setText("300");
        ((EditText) auto.findViewById(R.id.input_count)).setText("2");
        ok();
        assertEquals(View.GONE, edit().getVisibility());
        // Only the two placed pieces are pinned, and the leftovers the layout adds are not
        // checked.
        List<String> laid = pieces();
        assertTrue(laid.toString(), laid.containsAll(Arrays.asList("0,0,400,300", "403,0,803,300")));
    }

    // ---- rules: ZoomView ----

    @Test
    public void dragPansPinchZoomsFitCentresAndTapsStillHitThePieceUnderTheFinger() {
        tap(600, 300);
        type(R.id.input_width, "300");
        ok();
        // The scale and translation after the first layout are the fitted view that the fit button
        // must bring back later.
        float scale = board.getScaleX();
        float y = board.getTranslationY();
        // Fitting centres the board vertically: its top plus its translation equals half the
        // height the scaled board leaves free, within one pixel.
        assertEquals((zoom.getHeight() - board.getHeight() * scale) / 2f, board.getTop() + y, 1);

        // In this one-finger drag the finger ends 40 pixels lower than it started, and the board's
        // translation moves by the same 40.
        touch(MotionEvent.ACTION_DOWN, new float[] {100, 300});
        touch(MotionEvent.ACTION_MOVE, new float[] {120, 300});
        touch(MotionEvent.ACTION_MOVE, new float[] {150, 340});
        touch(MotionEvent.ACTION_UP, new float[] {150, 340});
        assertEquals(40, board.getTranslationY() - y, 0.01);
        // A drag is not taken as a tap, so the edit panel stays hidden.
        assertEquals(View.GONE, edit().getVisibility());

        // The second pointer's index is packed into the action bits, so POINTER_DOWN and
        // POINTER_UP refer to pointer 1.
        int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, new float[] {60, 300});
        touch(MotionEvent.ACTION_POINTER_DOWN | pointer, new float[] {60, 300}, new float[] {260, 300});
        // The fingers spread from 200 to 300 pixels apart in five steps, and the scale must grow
        // by more than 1.2 times.
        for (int k = 1; k <= 5; k++) {
            touch(MotionEvent.ACTION_MOVE, new float[] {60 - 10 * k, 300}, new float[] {260 + 10 * k, 300});
        }
        touch(MotionEvent.ACTION_POINTER_UP | pointer, new float[] {10, 300}, new float[] {310, 300});
        touch(MotionEvent.ACTION_UP, new float[] {10, 300});
        assertTrue(board.getScaleX() > scale * 1.2f);
        assertEquals(View.GONE, edit().getVisibility());

        // After the pan and zoom, at maps millimetres through the new scale and translation, so
        // the tap lands on the first 300-wide piece.
        tap(150, 100);
        assertEquals(View.VISIBLE, edit().getVisibility());
        assertTrue(AppDriver.texts(edit()).contains("Remaining width: 300"));
        edit().findViewById(R.id.btn_cancel).performClick();

        // Fit brings back the starting scale and translation.
        click(R.id.btn_fit_size);
        assertEquals(scale, board.getScaleX(), 0.001);
        assertEquals(y, board.getTranslationY(), 0.01);
    }

    // ---- job 7 ----

    @Test
    public void historyAndSheetButtonsUndoRedoAddSwitchMarkUnusedDeleteClearMenuAndBack() {
        // Undo with no history shows the first-step toast, and redo after the latest cut shows the
        // last-step toast.
        click(R.id.btn_undo);
        assertEquals("This is the first step.", ShadowToast.getTextOfLatestToast());
        tap(600, 300);
        type(R.id.input_width, "300");
        ok();
        click(R.id.btn_do);
        assertEquals("This is the last step.", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_undo);
        assertEquals(Arrays.asList("0,0,1200,600"), pieces());
        click(R.id.btn_do);
        assertEquals(2, pieces().size());

        // A new sheet starts as one whole board. Opening its row shows it and puts its number on
        // the sheet button.
        click(R.id.btn_change_sheet);
        click(R.id.btn_add_sheet);
        openSheet(1);
        assertEquals("2", sheetButton());
        assertEquals(Arrays.asList("0,0,1200,600"), pieces());

        // In unused mode a tap marks the piece unused. Once every piece of the sheet is unused,
        // the app asks to delete the sheet, and yes leaves one sheet, shown as 1.
        click(R.id.btn_un_use_edit);
        tap(600, 300);
        assertEquals(RectItem.useType.UNUSE, board.getCurrentSheets().get(1).getItems().get(0).getUseType());
        answer("Every piece of this sheet is unused. Delete the sheet?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, board.getSheetItemSize());
        assertEquals("1", sheetButton());
        // Unused mode is turned off again before clearing.
        click(R.id.btn_un_use_edit);

        // Clear, once confirmed, puts the shown sheet back to one whole piece.
        click(R.id.btn_clear);
        answer("Clear all cuts?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("0,0,1200,600"), pieces());

        // The menu button hides both the menu and the info layout, and a second press shows the
        // menu again.
        click(R.id.btn_work_meun);
        assertEquals(View.GONE, work.findViewById(R.id.layout_work_menu).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.info_layout).getVisibility());
        click(R.id.btn_work_meun);
        assertEquals(View.VISIBLE, work.findViewById(R.id.layout_work_menu).getVisibility());

        // Each panel opens its own way, and back closes only the open panel. The next back, with
        // no panel open, asks to leave.
        Runnable[] opens = {() -> tap(600, 300), () -> click(R.id.btn_list), () -> click(R.id.btn_guide)};
        int[] panels = {R.id.view_work_edit, R.id.view_work_item_list, R.id.view_work_help};
        for (int i = 0; i < panels.length; i++) {
            opens[i].run();
            assertEquals(View.VISIBLE, work.findViewById(panels[i]).getVisibility());
            work.onBackPressed();
            assertEquals(View.GONE, work.findViewById(panels[i]).getVisibility());
        }
        work.onBackPressed();
        answer("Do you want to leave this work? Unsaved changes are lost.", DialogInterface.BUTTON_POSITIVE);
        assertTrue(work.isFinishing());
    }

    // ---- rules: undo / redo against add sheet and remove sheet ----

    @Test
    public void addAndRemoveSheetDropRedoStepsAndRedoKeepsTheShownSheetInRange() {
        // The undo leaves one redo step pending. Adding a sheet drops that step, so redo then
        // reports the last step.
        tap(600, 300);
        type(R.id.input_width, "300");
        ok();
        click(R.id.btn_undo);
        click(R.id.btn_change_sheet);
        click(R.id.btn_add_sheet);
        assertEquals(2, board.getSheetItemSize());
        assertEquals(Arrays.asList("0,0,1200,600"), pieces());
        click(R.id.btn_do);
        assertEquals("This is the last step.", ShadowToast.getTextOfLatestToast());

        // remove the last sheet, undo, show it again, redo the removal
        openSheet(1);
        click(R.id.btn_un_use_edit);
        tap(600, 300);
        answer("Every piece of this sheet is unused. Delete the sheet?", DialogInterface.BUTTON_POSITIVE);
        click(R.id.btn_undo);
        assertEquals(2, board.getSheetItemSize());
        // Sheet 2 is shown again before redo, so the redo removes the sheet that is being shown.
        openSheet(1);
        click(R.id.btn_do);
        // After the removal, the shown index falls back to the first sheet, which the button reads
        // as 1.
        assertEquals(1, board.getSheetItemSize());
        assertEquals("1", sheetButton());
    }

    // ---- job 8 ----

    @Test
    public void itemListSumsPiecesPerSheetAndOverAllSheets() {
        tap(600, 300);
        type(R.id.input_purpose, "shelf");
        type(R.id.input_width, "300");
        type(R.id.input_width_count, "2");
        ok();
        click(R.id.btn_change_sheet);
        click(R.id.btn_add_sheet);
        openSheet(1);
        tap(600, 300);
        type(R.id.input_purpose, "shelf");
        type(R.id.input_width, "300");
        ok();
        // In unused mode, a tap at 900 mm marks the remainder of sheet 2, 1200 − 300 − 3 = 897
        // wide, as unused.
        click(R.id.btn_un_use_edit);
        tap(900, 300);

        click(R.id.btn_list);
        View panel = work.findViewById(R.id.view_work_item_list);
        ViewGroup bySheet = panel.findViewById(R.id.list_show_sheet);
        // Sheet 1 holds two shelves and a remainder of 1200 − 600 − 6 = 594. Each sheet lists a
        // header and one row per kind, six rows in all.
        assertTrue(AppDriver.settle(() -> bySheet.getChildCount() == 6));
        assertEquals(Arrays.asList("Sheet 1 (2 kinds)", "shelf 300x600 2 use", " 594x600 1 use",
                "Sheet 2 (2 kinds)", "shelf 300x600 1 use", " 897x600 1 unused"), rows(bySheet));

        click(R.id.btn_all_list);
        ViewGroup all = panel.findViewById(R.id.list_show_all);
        assertTrue(AppDriver.settle(() -> all.getChildCount() == 3));
        // The all list merges rows with the same purpose, size and use. The shelves add up to 3,
        // while the two remainders of different widths stay apart.
        assertEquals(Arrays.asList("shelf 300x600 3 use", " 594x600 1 use", " 897x600 1 unused"), rows(all));
        panel.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    // ---- rules: CutViewUtil.getResultItems ----

    @Test
    public void resultItemsMergeSameSizePurposeAndUseIgnoringFloatNoiseOfBladeGaps() {
        // A WorkView built straight from the activity gives a sheet to cut without going through
        // the UI.
        WorkView cuts = new WorkView(work, 1200, 600, WorkView.Unit.MM, 0.1f);
        // The cut makes five pieces of 30 and a remainder. Their positions step by piece and gap,
        // so the widths may carry float error that merging has to ignore.
        cuts.horizontalCut("a", 30, 5);
        ArrayList<RectItem> items = cuts.getCurrentSheets().get(0).getItems();
        // Item 3 becomes unused and item 4 is renamed, so three of the five pieces still match
        // each other.
        items.get(3).setUseType(RectItem.useType.UNUSE);
        items.get(4).setPurpose("b");
        List<String> out = new ArrayList<>();
        for (ResultItem r : CutViewUtil.getResultItems(items)) {
            out.add(r.getPurpose() + " " + CutViewUtil.getStringAndCheckDecimal2(r.getWidth()) + "x"
                    + CutViewUtil.getStringAndCheckDecimal2(r.getHeight()) + " " + r.getCount() + " " + r.getUseType());
        }
        // The remainder width 1049.5 equals 1200 − 5 × 30 − 5 × 0.1 and prints with two decimals.
        // It comes first in the results, before the a pieces.
        assertEquals(Arrays.asList(" 1049.50x600 1 USE", "a 30x600 3 USE", "a 30x600 1 UNUSE", "b 30x600 1 USE"), out);
        // An empty item list gives no results.
        assertTrue(CutViewUtil.getResultItems(new ArrayList<>()).isEmpty());
    }

    // ---- job 9 ----

    @Test
    public void helpShowsHelpListThenFaqTabAndOkHides() {
        click(R.id.btn_guide);
        View help = work.findViewById(R.id.view_work_help);
        // Help opens on the help list. The FAQ tab shows questions and hides that list, and the
        // help tab brings it back.
        assertTrue(AppDriver.settle(() -> AppDriver.texts(help).contains("Adds a sheet or switches between sheets.")));
        click(R.id.btn_faq);
        assertTrue(AppDriver.settle(() -> AppDriver.texts(help).contains("How do I start a new cutting work?")));
        assertNotEquals(View.VISIBLE, help.findViewById(R.id.list_help).getVisibility());
        click(R.id.btn_help);
        assertEquals(View.VISIBLE, help.findViewById(R.id.list_help).getVisibility());
        help.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, help.getVisibility());
    }
}
