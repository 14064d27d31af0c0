/*
 * Drives the cut setup page of a launched MainActivity with Robolectric. startCutPage grants
 * storage, launches the app, waits for the intro view to be gone and keeps page 0's view. The
 * helpers text, type, pick, touch and start all act on that view, so every test must call
 * startCutPage first. The tests check the unit and money dialogs, the background colour or fabric
 * dialog and the extras Start puts in its intent. They also check the Auto tab's guard, Clear, and
 * when the auto-cut rows are reset.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.ColorPickerView;
import com.velrarex.cutguide.util.DesignDataConstant;
import com.velrarex.cutguide.view.AutoCutInputView;
import com.velrarex.cutguide.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the cut setup page of the started app. */
@RunWith(RobolectricTestRunner.class)
public class CutFragmentTest {

    /**
     * Set by startCutPage and read by every helper; stays null if a test skips that call.
     */
    private MainActivity activity;
    private View page;

    private void startCutPage() throws Exception {
        AppDriver.grantStorage();
        activity = (MainActivity) AppDriver.launch().get();
        // The page is taken only once the intro view is gone. The settle result is asserted, so if
        // the intro never hides the test fails instead of acting on a half-started screen.
        assertTrue(AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE));
        // Pager item 0 is the cut page, and its root view is where every findViewById in the
        // helpers searches.
        page = activity.getPagerAdapter().getItem(0).getView();
    }

    /**
     * The generic findViewById returns buttons through this too, since Button extends TextView.
     */
    private TextView text(int id) {
        return page.findViewById(id);
    }

    /**
     * setText fires the field's text watchers as a user edit would, which is why a lone "." later
     * reads back as "0." and a width edit can raise a confirm dialog.
     */
    private void type(int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    /**
     * Clicks the list row at index with no row view and id 0, then runs pending main-looper work
     * so the choice has taken effect before the caller asserts.
     */
    private static void pick(Dialog dialog, int index) {
        ListView list = ((AlertDialog) dialog).getListView();
        list.performItemClick(null, index, 0);
        AppDriver.idle();
    }

    /**
     * A down then an up at the same (x, y) in the view's own coordinates, 10 ms apart, makes one
     * tap on the picker.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Presses Start and returns the intent it sends to the work screen. */
    private Intent start() {
        text(R.id.btn_start).performClick();
        // Robolectric returns null here when no activity was started, which the size-guard test
        // relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dialogsChangeUnitsMoneyBackgroundAndTextColour() throws Exception {
        startCutPage();
        assertTrue(text(R.id.input_title).getText().toString().startsWith("CutGuide-"));
        type(R.id.input_width, "1200");
        type(R.id.input_height, "600.5");
        // The preview label puts height first: height 600.5 and width 1200 give "600.5 X 1200".
        assertEquals("600.5 X 1200", text(R.id.btn_text_color_select).getText().toString());

        text(R.id.btn_change_unit).performClick();
        // Row 1 of the unit dialog is inch, and the choice is copied to the unit button and all
        // four field labels.
        pick(ShadowDialog.getLatestDialog(), 1);
        for (int id : new int[] {R.id.btn_change_unit, R.id.width_unit, R.id.height_unit, R.id.min_unit, R.id.thickness_unit}) {
            assertEquals("inch", text(id).getText().toString());
        }
        text(R.id.btn_change_money).performClick();
        // Row 2 of the money dialog is dollar, shown on both the cost label and the money button.
        pick(ShadowDialog.getLatestDialog(), 2);
        assertEquals("dollar", text(R.id.cost_unit).getText().toString());
        assertEquals("dollar", text(R.id.btn_change_money).getText().toString());

        // A colour picked by touch on the picker, then OK, colours both buttons.
        text(R.id.btn_bg_select).performClick();
        AppDriver.idle();
        AlertDialog bg = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = bg.findViewById(R.id.color_pick_view);
        // The picker must already be laid out; at zero width every touch below would land at (0,
        // 0).
        assertTrue(picker.getWidth() > 0);
        touch(picker, picker.getWidth() * 0.3f, picker.getHeight() * 0.2f);
        int picked = picker.getColor();
        // Ensures the tap moved the colour off white, so the equality checks below cannot pass on
        // a default value.
        assertTrue(picked != Color.WHITE);
        bg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // OK copies the picked colour to the background button and to the preview button as a
        // plain ColorDrawable.
        assertEquals(picked, ((ColorDrawable) text(R.id.btn_bg_select).getBackground()).getColor());
        assertEquals(picked, ((ColorDrawable) text(R.id.btn_text_color_select).getBackground()).getColor());
        // A colour touched then cancelled changes neither the buttons nor what Start sends.
        text(R.id.btn_bg_select).performClick();
        AppDriver.idle();
        // Reopening shows the same dialog object, so the stored picker reference still works. A
        // tap at 70%/60% gives a colour that must differ from the first.
        touch(picker, picker.getWidth() * 0.7f, picker.getHeight() * 0.6f);
        assertTrue(picker.getColor() != picked);
        bg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        // Cancel leaves the first colour on the button even though the picker now holds another.
        assertEquals(picked, ((ColorDrawable) text(R.id.btn_bg_select).getBackground()).getColor());
        Intent work = start();
        // The default is true, so a missing extra fails the check as well as a wrong one.
        assertFalse(work.getBooleanExtra("EXTRA_USE_DESIGN", true));
        // Without a design, EXTRA_BACKGROUND carries the colour int itself.
        assertEquals(picked, work.getIntExtra("EXTRA_BACKGROUND", 0));

        // A design from the fabric list applies at once and closes the dialog.
        text(R.id.btn_bg_select).performClick();
        AppDriver.idle();
        assertTrue(bg.isShowing());
        // This button switches the dialog to its fabric list, which must then be on screen.
        bg.findViewById(R.id.btn_select_fabric).performClick();
        ListView fabrics = bg.findViewById(R.id.fabric_list);
        assertTrue(fabrics.isShown());
        fabrics.performItemClick(null, 3, 0);
        AppDriver.idle();
        // Choosing a fabric closes the dialog at once, with no OK press.
        assertFalse(bg.isShowing());
        int fabric = DesignDataConstant.mDesignFabrics[3];
        // getCreatedFromResId ties each button's background to the resource at
        // DesignDataConstant.mDesignFabrics[3].
        assertEquals(fabric, shadowOf(text(R.id.btn_bg_select).getBackground()).getCreatedFromResId());
        assertEquals(fabric, shadowOf(text(R.id.btn_text_color_select).getBackground()).getCreatedFromResId());
        // OK on the reopened dialog keeps that design.
        text(R.id.btn_bg_select).performClick();
        AppDriver.idle();
        bg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(fabric, shadowOf(text(R.id.btn_bg_select).getBackground()).getCreatedFromResId());
        // After the fabric, a cancelled colour leaves Start sending the fabric.
        text(R.id.btn_bg_select).performClick();
        AppDriver.idle();
        // Switches back to the colour view, taps a colour and cancels. The fabric must survive
        // both the tap and the cancel.
        bg.findViewById(R.id.btn_select_color).performClick();
        touch(picker, picker.getWidth() * 0.3f, picker.getHeight() * 0.2f);
        bg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertEquals(fabric, shadowOf(text(R.id.btn_bg_select).getBackground()).getCreatedFromResId());
        work = start();
        // With a design, the defaults passed are chosen opposite to the expected values, and
        // EXTRA_BACKGROUND now holds the fabric index 3 rather than a colour.
        assertTrue(work.getBooleanExtra("EXTRA_USE_DESIGN", false));
        assertEquals(DesignDataConstant.DESIGN_TYPE_FABRIC, work.getIntExtra("EXTRA_DESIGN_TYPE", -1));
        assertEquals(3, work.getIntExtra("EXTRA_BACKGROUND", -1));

        // Each click toggles the preview's text colour, white first, then back to black.
        text(R.id.btn_text_color_select).performClick();
        assertEquals(Color.WHITE, text(R.id.btn_text_color_select).getCurrentTextColor());
        text(R.id.btn_text_color_select).performClick();
        assertEquals(Color.BLACK, text(R.id.btn_text_color_select).getCurrentTextColor());
    }

    @Test
    public void autoTabAndStartWaitForSizesAndClearEmptiesFields() throws Exception {
        startCutPage();
        View defaultTab = page.findViewById(R.id.btn_default_setting);
        // The default-settings tab starts selected.
        assertTrue(defaultTab.isSelected());
        page.findViewById(R.id.btn_auto_cutting).performClick();
        AppDriver.idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no sizes typed, Auto only shows this prompt, and OK leaves the default layout
        // showing.
        assertEquals(activity.getString(R.string.desc_please_input_basic_info),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(page.findViewById(R.id.default_info_layout).isShown());
        assertFalse(page.findViewById(R.id.auto_cutting_layout).isShown());

        type(R.id.input_width, "1200");
        // With width alone, Start opens nothing (a null intent) and shows the missing-size toast.
        assertEquals(null, start());
        assertEquals(activity.getString(R.string.desc_please_input_width_height), ShadowToast.getTextOfLatestToast());

        type(R.id.input_height, ".");
        // A lone "." is rewritten to "0." as it is typed.
        assertEquals("0.", text(R.id.input_height).getText().toString());
        type(R.id.input_min_length, "10");
        type(R.id.input_cutting_cost, "500");
        text(R.id.btn_clear).performClick();
        for (int id : new int[] {R.id.input_width, R.id.input_height, R.id.input_min_length, R.id.input_cutting_cost}) {
            assertEquals("", text(id).getText().toString());
        }
        // Clear empties all four inputs and resets the preview label to "0 X 0".
        assertEquals("0 X 0", text(R.id.btn_text_color_select).getText().toString());
    }

    /** The auto-cut rows are reset only when a size edit is confirmed. */
    @Test
    public void rowsOutliveTheTextColourAndACancelledSizeEditButNotAConfirmedOne() throws Exception {
        startCutPage();
        type(R.id.input_width, "1200");
        type(R.id.input_height, "600");
        page.findViewById(R.id.btn_auto_cutting).performClick();
        AutoCutInputView auto = page.findViewById(R.id.view_auto_cut_input);
        ListView list = page.findViewById(R.id.list_auto_cutting);
        // Waits until the auto-cut list shows its single row, whose add button is clicked next.
        assertTrue(AppDriver.settle(() -> list.getChildCount() == 1));
        list.findViewById(R.id.btn_add).performClick();
        page.findViewById(R.id.btn_default_setting).performClick();
        text(R.id.btn_text_color_select).performClick();
        // After a tab switch and a text colour toggle, the added item is still counted.
        assertEquals(1, auto.getAutoCutItemCount());

        type(R.id.input_width, "120");
        AppDriver.idle();
        // With rows present, a width edit raises this confirm dialog instead of applying at once.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.desc_auto_cut_init_for_edit),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        // Cancel puts the old width 1200 back and keeps the row.
        assertEquals("1200", text(R.id.input_width).getText().toString());
        assertEquals(1, auto.getAutoCutItemCount());

        type(R.id.input_width, "120");
        AppDriver.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Confirm drops every row and applies the edit, so the label becomes height 600 X width
        // 120.
        assertEquals(0, auto.getAutoCutItemCount());
        assertEquals("600 X 120", text(R.id.btn_text_color_select).getText().toString());
    }
}
