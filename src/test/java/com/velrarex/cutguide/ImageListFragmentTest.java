/*
 * Writes three 60 x 40 PNGs into CutViewUtil.TAG_IMAGE_FOLDER and hosts ImageListFragment in a
 * bare FragmentActivity. The test then walks its grid, its full-size viewer and its delete dialog,
 * and ends with a check on ProgressDialogView. NATIVE graphics mode lets Bitmap.compress write
 * real PNG data for the fragment to decode. cells waits until the grid has the expected cells with
 * thumbnails, and shownName checks the viewer is open with a drawn ZoomImageView. Expected names
 * come from the grid's own titles, so the test does not depend on the file order.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.ZoomImageView;
import com.velrarex.cutguide.view.dialog.CustomDialog;
import com.velrarex.cutguide.view.dialog.ProgressDialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the image list shows the saved pictures, steps through them in its viewer and deletes them; the progress dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageListFragmentTest {

    /**
     * Decor view of the host activity; cells and shownName search it, so it is set before they
     * run.
     */
    private View screen;

    /** The titles of the grid cells, once every cell shows its thumbnail. */
    private List<String> cells(GridView grid, int count) {
        // Thumbnails load after the grid first draws, so this waits until each cell's cut_layout
        // holds exactly one child.
        assertTrue(AppDriver.settle(screen, () -> {
            if (grid.getChildCount() != count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                if (((ViewGroup) grid.getChildAt(i).findViewById(R.id.cut_layout)).getChildCount() != 1) {
                    return false;
                }
            }
            return true;
        }));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    private String shownName() {
        ViewGroup viewer = screen.findViewById(R.id.view_image_end);
        assertTrue(screen.findViewById(R.id.layout_image_end).isShown());
        // The viewer's first child must be a ZoomImageView that already has a drawable.
        assertTrue(viewer.getChildAt(0) instanceof ZoomImageView);
        assertNotNull(((ZoomImageView) viewer.getChildAt(0)).getDrawable());
        return ((TextView) screen.findViewById(R.id.image_name)).getText().toString();
    }

    @Test
    public void gridViewerStepsAndDelete() throws Exception {
        File folder = new File(CutViewUtil.TAG_IMAGE_FOLDER);
        folder.mkdirs();
        // Empties the folder so earlier files cannot change the counts checked below.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (String name : new String[] {"desk", "shelf", "door"}) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 150, 90));
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ImageListFragment()).commitNow();
        screen = activity.getWindow().getDecorView();
        GridView grid = screen.findViewById(R.id.imagelist);
        assertFalse(screen.findViewById(R.id.view_empty).isShown());
        List<String> titles = cells(grid, 3);
        // Compared as sets, because the grid order is not asserted.
        assertEquals(java.util.Set.of("desk", "shelf", "door"), new java.util.HashSet<>(titles));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(titles.get(0) + ".png", shownName());
        screen.findViewById(R.id.btn_left).performClick();
        // At the first image, left stays put and shows the desc_list_first toast.
        assertEquals(activity.getString(R.string.desc_list_first), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals(titles.get(1) + ".png", shownName());
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals(titles.get(2) + ".png", shownName());
        screen.findViewById(R.id.btn_right).performClick();
        // Right past the last image shows desc_list_end and leaves the last image showing.
        assertEquals(activity.getString(R.string.desc_list_end), ShadowToast.getTextOfLatestToast());
        assertEquals(titles.get(2) + ".png", shownName());

        // deleting the last one shows the one before it
        screen.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.desc_delete),
                ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // btn_right is the confirm button of the CustomDialog; the click closes the dialog and
        // removes the file.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(folder, titles.get(2) + ".png").exists());
        assertEquals(titles.subList(0, 2), cells(grid, 2));
        // Deleting the last image steps the viewer back to the one before it.
        assertEquals(titles.get(1) + ".png", shownName());

        // deleting the first one shows the one that takes its place; the last delete empties the list
        screen.findViewById(R.id.btn_left).performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(titles.subList(1, 2), cells(grid, 1));
        assertEquals(titles.get(1) + ".png", shownName());
        screen.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(0, folder.list().length);
        // With the folder empty, the empty view replaces the grid and the viewer closes.
        assertTrue(screen.findViewById(R.id.view_empty).isShown());
        assertFalse(grid.isShown());
        assertFalse(screen.findViewById(R.id.layout_image_end).isShown());

        // the progress dialog shows the message that its caller gives
        ProgressDialogView.show(activity, "Loading");
        // Its window's only text is the message the caller passed in.
        assertEquals(List.of("Loading"), AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ProgressDialogView.dismiss();
    }
}
