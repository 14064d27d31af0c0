/*
 * Tests how works saved in the old one-line text format in CutViewUtil.TAG_DATA_FOLDER are read
 * and moved at startup. getData turns each readable cutview_<name>.txt into a CutViewData;
 * "notes.txt" and a line with too few settings give no work. Starting the app moves the work into
 * the cache "list" folder behind a progress dialog, and a second start does not bring it back
 * after it is deleted. start and write are helpers, and the @After step removes the
 * TAG_OLD_FILE_FOLDER tree recursively.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.velrarex.cutguide.util.CutViewData;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.WorkView;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3 and the old text format. An old work is one line: nine settings split by "/" (date, width,
 * height, min length, blade, cost, design flag, background, text colour), then one
 * "_target/direction/value" record a cut, direction "0" across the width.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionDataTest {

    /** 100 x 50, blade 2: the board cut at 30 across the width, then its right piece at 20 down. */
    private static final String SHELF = "2015.03.01/100/50/5/2/1000/false/-1/-16777216_0/0/30_2/1/20";

    @After
    public void removeOldFolder() {
        // Runs after every test so old files cannot leak into later tests.
        delete(new File(CutViewUtil.TAG_OLD_FILE_FOLDER));
    }

    @Test
    public void oldWorkBecomesASavedWorkOnceAtStart() throws Exception {
        write("cutview_shelf.txt", SHELF);
        MainActivity main = start();
        File saved = new File(new File(main.getCacheDir(), "list"), "shelf");
        assertTrue(saved.exists());
        // The first dialog shown carries the move message and is closed once the move ends.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Moving works saved by the earlier version…", progress.<TextView>findViewById(android.R.id.message).getText().toString());
        assertFalse(progress.isShowing());

        main.getTab().getTabContainer().getChildAt(1).performClick();
        assertTrue(AppDriver.settle(main.getWindow().getDecorView(),
                () -> AppDriver.texts(main.getPagerAdapter().getItem(1).getView()).containsAll(List.of("shelf", "100.0", "50.0", "MM"))));

        assertTrue(saved.delete());
        start();
        // A restart does not recreate the deleted save, so the move happens only once.
        assertFalse(saved.exists());
    }

    @Test
    public void oldTextFileGivesItsSettingsAndUncutPiecesOnOneSheet() throws Exception {
        write("cutview_shelf.txt", SHELF);
        write("notes.txt", SHELF);
        write("cutview_short.txt", "2015.03.01/100/50");

        ArrayList<CutViewData> works = CutViewUtil.getData(AppDriver.app());
        // Of three files, only cutview_shelf.txt yields a work: notes.txt lacks the prefix, and
        // cutview_short.txt has three settings, not nine.
        assertEquals(1, works.size());
        CutViewData shelf = works.get(0);
        // The old format has no units, so size falls back to MM and money to USD on this default
        // locale.
        assertEquals(List.of("shelf", "2015.03.01", 100f, 50f, 5f, 2f, 1000f, false, -1, -16777216, WorkView.Unit.MM, WorkView.Money.USD),
                List.of(shelf.getName(), shelf.getMakeDate(), shelf.getWidthLength(), shelf.getHeightLength(), shelf.getMinLength(),
                        shelf.getCuttingBladeThickness(), shelf.getCuttingCost(), shelf.getUseDesign(), shelf.getBackground(),
                        shelf.getTextColor(), shelf.getSizeUnit(), shelf.getMoneyUnit()));
        assertEquals(1, shelf.getSheetItems().size());
        assertEquals(0, shelf.getSheetItems().get(0).getIndex());
        List<String> pieces = new ArrayList<>();
        for (RectItem item : shelf.getSheetItems().get(0).getItems()) {
            pieces.add(item.getId() + " " + item.getUseType() + " " + item.getRect());
        }
        // The first cut is at 30 across the width: piece 0 spans 0 to 30, and the right part
        // starts at 30 + blade 2 = 32. The cut at 20 down splits that part into y 0 to 20 and 20 +
        // 2 = 22 to 50. All three pieces are USE.
        assertEquals(List.of("0 USE " + new RectF(0, 0, 30, 50), "1 USE " + new RectF(32, 0, 100, 20),
                "2 USE " + new RectF(32, 22, 100, 50)), pieces);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void oldWorkOnAKoreanDeviceCostsInWon() throws Exception {
        write("cutview_shelf.txt", SHELF);
        // On a ko-rKR device the same file gets KRW as its money unit.
        assertEquals(WorkView.Money.KRW, CutViewUtil.getData(AppDriver.app()).get(0).getMoneyUnit());
    }

    private static MainActivity start() throws Exception {
        AppDriver.grantStorage();
        MainActivity main = (MainActivity) AppDriver.launch().get();
        assertTrue(AppDriver.settle(() -> main.getIntroView().getVisibility() == View.GONE));
        return main;
    }

    private static void write(String name, String text) throws Exception {
        // TAG_DATA_FOLDER is a path string; mkdirs makes it on first use.
        File folder = new File(CutViewUtil.TAG_DATA_FOLDER);
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), text.getBytes());
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
