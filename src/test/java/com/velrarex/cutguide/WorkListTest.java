/*
 * Drives the real MainActivity and WorkActivity under Robolectric to check three things: saving a
 * work and a board image from the work screen, the work list, and the image list. A work is opened
 * by typing a width and height on the first page and pressing start. Saved works are files named
 * after the work in the cache's list folder, and images are name.png files in
 * CutViewUtil.TAG_IMAGE_FOLDER. start() sets the shared controller, and later steps use it to
 * recreate, pause or resume the main screen. Any result that arrives after a click is awaited with
 * AppDriver.settle on a condition.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.velrarex.cutguide.util.CutViewData;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.WorkView;
import com.velrarex.cutguide.view.entry.SheetItem;
import com.velrarex.cutguide.view.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11 and 12: saving a work and an image from the work screen, and the work list. */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {

    /**
     * Set by start(); a test later recreates through it and reads the new MainActivity back from
     * get(), and another pauses and resumes the main screen with it.
     */
    private ActivityController<? extends Activity> controller;

    @Test
    public void saveWorkAsksNameThenOverwriteAndReopensFromWorkList() throws Exception {
        MainActivity main = start();
        WorkActivity work = startWork(main);
        // After this the work has two sheets, and the reopened work must match them in count and
        // in pieces.
        work.findViewById(R.id.btn_add_sheet).performClick();

        AlertDialog name = dialogOf(work, R.id.btn_save);
        // An empty name must be refused with a toast before anything is saved.
        name.<EditText>findViewById(R.id.input_save_name).setText("");
        ok(name);
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());

        save(work, R.id.btn_save, "board");
        // A work is saved as a file named after the work, and its text must hold the name field in
        // JSON form.
        File file = new File(new File(work.getCacheDir(), "list"), "board");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\"mName\":\"board\""));

        // Cleared so that the null check below proves the repeated name gives a question and not a
        // toast.
        ShadowToast.reset();
        AlertDialog again = dialogOf(work, R.id.btn_save);
        again.<EditText>findViewById(R.id.input_save_name).setText("board");
        ok(again);
        AlertDialog ask = latestDialog();
        assertEquals("That name exists. Overwrite it?", ask.<TextView>findViewById(android.R.id.message).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        ok(ask);
        assertTrue(AppDriver.settle(() -> "Saved.".equals(ShadowToast.getTextOfLatestToast())));

        ListView list = openWorkList(main).findViewById(R.id.list_work);
        // Robolectric only records the intent that this click starts, so the next line picks it up
        // and builds the WorkActivity itself.
        list.performItemClick(row(list, "board"), 0, 0);
        WorkActivity reopened = Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, sheets(reopened).size());
        assertEquals(sheets(work), sheets(reopened));

        // Saving the reopened work under a new name, finishing it, and pausing and resuming the
        // main screen must bring a "board copy" row into the list already on screen.
        save(reopened, R.id.btn_save, "board copy");
        reopened.finish();
        controller.pause().resume();
        assertTrue(AppDriver.settle(() -> row(list, "board copy") != null));
    }

    /**
     * Native graphics draws the board into real pixels, so the saved file is an actual PNG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageAsksNameThenWritesPngOfTheBoard() throws Exception {
        WorkActivity work = startWork(start());

        AlertDialog name = dialogOf(work, R.id.btn_save_image);
        // OK on the untouched name field must be refused the same way as an empty name.
        ok(name);
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());

        // External storage is mounted and the image folder's parent is created before the image is
        // saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(CutViewUtil.TAG_IMAGE_FOLDER).getParentFile().mkdirs();
        save(work, R.id.btn_save_image, "plan");
        View board = ((ViewGroup) work.findViewById(R.id.cut_layout)).getChildAt(0);
        byte[] png = Files.readAllBytes(new File(CutViewUtil.TAG_IMAGE_FOLDER, "plan.png").toPath());
        // In a PNG signature, bytes 1 to 3 spell PNG.
        assertEquals("PNG", new String(png, 1, 3));
        // Bytes 16 to 19 hold the big-endian width from the IHDR chunk, so the image must be
        // exactly as wide as the view inside the board's first child.
        assertEquals(((ViewGroup) board).getChildAt(0).getWidth(), java.nio.ByteBuffer.wrap(png, 16, 4).getInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageTabListsAPngSavedAfterTheListWasBuilt() throws Exception {
        MainActivity main = start();
        View page = openWorkList(main);
        // The image list is shown before the PNG exists, so the list is first built without it.
        page.findViewById(R.id.btn_image).performClick();
        File png = new File(CutViewUtil.TAG_IMAGE_FOLDER, "shot.png");
        // A black 40 by 20 PNG is written directly with ImageIO, outside the app.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);

        // Leaving for page 0 and coming back must refresh the image list so it picks up the new
        // file.
        openPage(main, 0);
        openWorkList(main);
        assertTrue(AppDriver.settle(() -> row(page.findViewById(R.id.list_image), "shot") != null));
        View row = row(page.findViewById(R.id.list_image), "shot");
        // The second text of the row must be the file time in yyyy-MM-dd-HH:mm:ss form.
        assertTrue(AppDriver.texts(row).get(1).matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d"));
        ViewGroup thumbnail = row.findViewById(R.id.cut_layout);
        // The thumbnail fills in after the row appears, so the test waits for a single ImageView
        // with a drawable.
        assertTrue(AppDriver.settle(() -> thumbnail.getChildCount() == 1
                && ((android.widget.ImageView) thumbnail.getChildAt(0)).getDrawable() != null));
    }

    @Test
    public void workListShowsOpensAndDeletesCheckedRowsInEditMode() throws Exception {
        MainActivity first = start();
        // With no saved works, the empty view shows in place of the list.
        assertTrue(openWorkList(first).findViewById(R.id.view_empty_work).isShown());

        // The works are written directly through CutViewUtil and the activity is then recreated so
        // its list is built again. The old reference is stale afterwards, so the new instance
        // comes from the controller.
        saveWorks("alpha", "beta");
        first.recreate();
        AppDriver.idle();
        MainActivity main = (MainActivity) controller.get();
        assertTrue(AppDriver.settle(() -> main.getIntroView().getVisibility() == View.GONE));
        View page = openWorkList(main);
        ListView list = page.findViewById(R.id.list_work);
        assertTrue(list.isShown());
        // A row shows the name, width, ×, height and size unit; the money unit is not among its
        // texts.
        assertEquals(List.of("alpha", "1000.0", "×", "500.0", "MM"), AppDriver.texts(row(list, "alpha")));

        // Outside edit mode, a click opens the work and passes its title and width as extras.
        list.performItemClick(row(list, "alpha"), position(list, "alpha"), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("alpha", open.getStringExtra("EXTRA_TITLE"));
        assertEquals(1000f, open.getFloatExtra("EXTRA_WIDTH_LENGTH", 0), 0);

        // A long press enters edit mode, which shows the button bar.
        longPress(main, row(list, "alpha"));
        assertTrue(page.findViewById(R.id.layout_btn).isShown());
        page.findViewById(R.id.btn_delete).performClick();
        // Delete with nothing checked only shows a toast.
        assertEquals("Please select items to delete.", ShadowToast.getTextOfLatestToast());

        // In edit mode the same click checks the row's box.
        list.performItemClick(row(list, "alpha"), position(list, "alpha"), 0);
        AppDriver.idle();
        assertTrue(row(list, "alpha").<android.widget.CheckBox>findViewById(R.id.check_work_item).isChecked());
        page.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = latestDialog();
        assertEquals("Delete the selected items?", confirm.<TextView>findViewById(android.R.id.message).getText().toString());
        ok(confirm);
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1 && row(list, "beta") != null));
        // Deleting also removes the work's file.
        assertFalse(new File(new File(main.getCacheDir(), "list"), "alpha").exists());

        // Back leaves edit mode: the guide shows again and the check boxes hide.
        main.onBackPressed();
        AppDriver.idle();
        assertTrue(page.findViewById(R.id.layout_edit_guide).isShown());
        assertFalse(row(list, "beta").findViewById(R.id.check_work_item).isShown());
    }

    @Test
    public void renameInEditModeAsksBeforeTakingAnExistingName() throws Exception {
        saveWorks("alpha", "beta");
        MainActivity main = start();
        ListView list = openWorkList(main).findViewById(R.id.list_work);
        longPress(main, row(list, "alpha"));

        // A free name is taken at once and a Done toast confirms it.
        rename(list, "alpha", "gamma");
        assertEquals("Done.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.settle(() -> row(list, "gamma") != null && row(list, "alpha") == null));

        // Renaming onto an existing name asks first. After OK the renamed work replaces beta,
        // leaving one row and one file.
        rename(list, "gamma", "beta");
        AlertDialog ask = latestDialog();
        assertEquals("That name exists. Overwrite it?", ask.<TextView>findViewById(android.R.id.message).getText().toString());
        ok(ask);
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1 && row(list, "beta") != null));
        assertEquals(List.of("beta"), List.of(new File(main.getCacheDir(), "list").list()));
    }

    /**
     * Grants storage, launches MainActivity through AppDriver, keeps the controller, and waits
     * until the intro view is gone before any test touches the tabs.
     */
    private MainActivity start() throws Exception {
        AppDriver.grantStorage();
        controller = AppDriver.launch();
        MainActivity main = (MainActivity) controller.get();
        assertTrue(AppDriver.settle(() -> main.getIntroView().getVisibility() == View.GONE));
        return main;
    }

    /**
     * Types 1000 by 500 on the first page and presses start. The started intent is only recorded,
     * so the WorkActivity is built from it here and the test gets that instance back.
     */
    private static WorkActivity startWork(MainActivity main) {
        View cut = main.getPagerAdapter().getItem(0).getView();
        ((EditText) cut.findViewById(R.id.input_width)).setText("1000");
        ((EditText) cut.findViewById(R.id.input_height)).setText("500");
        cut.findViewById(R.id.btn_start).performClick();
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppDriver.idle();
        return work;
    }

    /** Taps the "Work list" tab and lets the page settle; returns the page. */
    private static View openWorkList(MainActivity main) {
        return openPage(main, 1);
    }

    /** Taps a tab and waits until its page shows and, on the work list, a row per saved work. */
    private static View openPage(MainActivity main, int index) {
        main.getTab().getTabContainer().getChildAt(index).performClick();
        String[] works = new File(main.getCacheDir(), "list").list();
        // Page 0, or a list folder that is missing or empty, needs no row count. Otherwise the
        // list must show one child per file, so two saved works wait for two children.
        int rows = index == 0 || works == null ? 0 : works.length;
        // Settling runs on the decor view until the pager has stopped scrolling and the page is
        // shown.
        assertTrue(AppDriver.settle(main.getWindow().getDecorView(), () -> main.getViewPager().getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && page(main, index) != null && page(main, index).isShown()
                && (rows == 0 || page(main, index).<ListView>findViewById(R.id.list_work).getChildCount() == rows)));
        return page(main, index);
    }

    /**
     * Null until the fragment's view exists; openPage's condition checks for that before using it.
     */
    private static View page(MainActivity main, int index) {
        return main.getPagerAdapter().getItem(index).getView();
    }

    /** Presses the dialog's positive button; the dialog hands the click on through its handler. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * Presses a button on the work screen and returns the dialog it opened; latestDialog asserts
     * that the dialog is showing.
     */
    private static AlertDialog dialogOf(WorkActivity work, int button) {
        work.findViewById(button).performClick();
        AppDriver.idle();
        return latestDialog();
    }

    private static AlertDialog latestDialog() {
        AppDriver.idle();
        // ShadowDialog keeps the last dialog shown, so this returns whichever opened most
        // recently, for example the overwrite question.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void save(WorkActivity work, int button, String name) {
        // Cleared so that the wait below only sees the "Saved." toast of this save and not one
        // left from before.
        ShadowToast.reset();
        AlertDialog dialog = dialogOf(work, button);
        dialog.<EditText>findViewById(R.id.input_save_name).setText(name);
        ok(dialog);
        assertTrue(AppDriver.settle(() -> "Saved.".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Writes each work as 1000 by 500 in MM and USD, then waits until the list folder holds
     * exactly that many files. A repeated name writes the same file, so the count falls short and
     * the assertion fails.
     */
    private static void saveWorks(String... names) {
        for (String name : names) {
            CutViewData data = new CutViewData();
            data.setName(name);
            data.setWidthLength(1000);
            data.setHeightLength(500);
            data.setSizeUnit(WorkView.Unit.MM);
            data.setMoneyUnit(WorkView.Money.USD);
            CutViewUtil.saveData(AppDriver.app(), data);
        }
        File list = new File(AppDriver.app().getCacheDir(), "list");
        assertTrue(AppDriver.settle(() -> list.list() != null && list.list().length == names.length));
    }

    /**
     * Opens the row's rename dialog, types the new name and presses OK; the caller then checks the
     * toast or the overwrite question.
     */
    private static void rename(ListView list, String from, String to) {
        ShadowToast.reset();
        row(list, from).findViewById(R.id.btn_change_name).performClick();
        AlertDialog dialog = latestDialog();
        dialog.<EditText>findViewById(R.id.input_change_name).setText(to);
        ok(dialog);
    }

    /** A long press as a finger gives it: down, held past the long-press time, up. */
    private static void longPress(MainActivity main, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The centre of the row in window coordinates, which is where the decor view delivers the
        // touch.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lets 1.5 s of uptime pass between down and up, well past the platform's long-press
        // timeout, so the pending long click fires. The result is not checked.
        AppDriver.settle(() -> SystemClock.uptimeMillis() > down + 1500);
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    /** The shown row whose first text is the name, or null. */
    private static View row(ListView list, String name) {
        // Only rows laid out as children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppDriver.texts(list.getChildAt(i));
            if (!texts.isEmpty() && texts.get(0).equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int position(ListView list, String name) {
        // The adapter position is the first visible position plus the child index, so first
        // visible 0 and child 1 give position 1.
        return list.getFirstVisiblePosition() + list.indexOfChild(row(list, name));
    }

    private static List<String> sheets(WorkActivity work) {
        // The first child of cut_layout holds the WorkView as its own first child.
        ViewGroup zoom = (ViewGroup) ((ViewGroup) work.findViewById(R.id.cut_layout)).getChildAt(0);
        List<String> sheets = new ArrayList<>();
        for (SheetItem sheet : ((WorkView) zoom.getChildAt(0)).getCurrentSheets()) {
            StringBuilder pieces = new StringBuilder();
            // Each sheet becomes one string built from every item's rect, use type and purpose, so
            // two lists are equal only when the pieces match in order.
            sheet.getItems().forEach(item -> pieces.append(item.getRect()).append(item.getUseType()).append(item.getPurpose()));
            sheets.add(pieces.toString());
        }
        return sheets;
    }
}
