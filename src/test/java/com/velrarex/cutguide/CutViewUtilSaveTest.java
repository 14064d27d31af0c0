/*
 * Exercises CutViewUtil's saved works in the cache folder "list". saveData reports by toast,
 * loadData and deleteCutViewData hand their results to a callback, and changeName and isExistFile
 * answer directly. The save and load helpers assert that AppDriver.settle reports the expected
 * toast or callback. The work helper builds one known record so a round trip can be checked field
 * by field: 1000 x 500, blade 3, inch, euro, and two sheets, each holding one 40 x 70 unused piece
 * with purpose "top" or "leg".
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.velrarex.cutguide.util.CutViewData;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.WorkView;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CutViewUtil's save, load, rename and delete results, on the cache "list" folder. */
@RunWith(RobolectricTestRunner.class)
public class CutViewUtilSaveTest {

    /**
     * The folder the saves land in; the tests plant a stray file there and compare file
     * timestamps.
     */
    private final File list = new File(AppDriver.app().getCacheDir(), "list");

    @Test
    public void savedWorkLoadsBackUnderItsFileNameAndRenames() throws Exception {
        save(work("desk"), "Saved.");
        // A file that is not JSON sits beside the save, yet load returns one work, so unreadable
        // files are left out of the list.
        Files.write(new File(list, "junk").toPath(), "not json".getBytes());

        CutViewData desk = load().get(0);
        assertEquals(1, load().size());
        assertEquals(List.of("desk", 1000f, 500f, 3f, WorkView.Unit.INCH, WorkView.Money.EUR),
                List.of(desk.getName(), desk.getWidthLength(), desk.getHeightLength(), desk.getCuttingBladeThickness(),
                        desk.getSizeUnit(), desk.getMoneyUnit()));
        // Sheet 1 is the second one built by work, whose single piece has the purpose "leg".
        RectItem leg = desk.getSheetItems().get(1).getItems().get(0);
        assertEquals(List.of(new RectF(0, 0, 40, 70), RectItem.useType.UNUSE, "leg"), List.of(leg.getRect(), leg.getUseType(), leg.getPurpose()));
        // The loaded work's last-modify time is the saved file's own timestamp.
        assertEquals(new File(list, "desk").lastModified(), desk.getLastModify());

        assertTrue(CutViewUtil.changeName(AppDriver.app(), "desk", "table"));
        assertEquals("table", load().get(0).getName());
        // After the rename, the old name no longer exists, so a second rename from it returns
        // false.
        assertFalse(CutViewUtil.changeName(AppDriver.app(), "desk", "chair"));
        assertTrue(CutViewUtil.isExistFile(AppDriver.app(), "table"));
        assertFalse(CutViewUtil.isExistFile(AppDriver.app(), "desk"));
    }

    @Test
    public void saveUnderANameThatCannotBeAFileSaysSo() {
        // The slash in "a/b" keeps the name from being one file in the folder, so saving reports
        // failure.
        save(work("a/b"), "Could not save.");
    }

    @Test
    public void deleteReloadsWhatIsLeftOrSaysNothingWasDeleted() {
        save(work("a"), "Saved.");
        save(work("b"), "Saved.");
        // A fresh record named "a" is passed, not the saved one, and it still deletes that save.
        ArrayList<CutViewData> gone = new ArrayList<>(List.of(work("a")));

        AtomicReference<ArrayList<CutViewData>> left = new AtomicReference<>();
        CutViewUtil.deleteCutViewData(AppDriver.app(), gone, left::set);
        assertTrue(AppDriver.settle(() -> left.get() != null));
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        // The callback gets the works left after the delete, here only "b".
        assertEquals("b", left.get().get(0).getName());
        assertEquals(1, left.get().size());

        left.set(null);
        // Deleting "a" again finds nothing: it shows the failure toast and never calls the
        // callback, so left stays null.
        CutViewUtil.deleteCutViewData(AppDriver.app(), gone, left::set);
        assertTrue(AppDriver.settle(() -> "Could not delete.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(left.get());
    }

    private static CutViewData work(String name) {
        CutViewData data = new CutViewData();
        data.setName(name);
        data.setWidthLength(1000);
        data.setHeightLength(500);
        data.setCuttingBladeThickness(3);
        data.setSizeUnit(WorkView.Unit.INCH);
        data.setMoneyUnit(WorkView.Money.EUR);
        ArrayList<SheetItem> sheets = new ArrayList<>();
        for (String purpose : new String[] {"top", "leg"}) {
            ArrayList<RectItem> pieces = new ArrayList<>();
            pieces.add(new RectItem.Builder().setRect(new RectF(0, 0, 40, 70)).setPurpose(purpose).setUseType(RectItem.useType.UNUSE).build());
            sheets.add(new SheetItem.Builder().setIndex(sheets.size()).setItems(pieces).build());
        }
        data.setSheetItems(sheets);
        return data;
    }

    private static void save(CutViewData data, String toast) {
        // Clears earlier toasts so the wait cannot match a previous save's toast with the same
        // text.
        ShadowToast.reset();
        CutViewUtil.saveData(AppDriver.app(), data);
        assertTrue(AppDriver.settle(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static ArrayList<CutViewData> load() {
        AtomicReference<ArrayList<CutViewData>> loaded = new AtomicReference<>();
        // loadData answers through the callback; settle waits for it before the list is returned.
        CutViewUtil.loadData(AppDriver.app(), loaded::set);
        assertTrue(AppDriver.settle(() -> loaded.get() != null));
        return loaded.get();
    }
}
