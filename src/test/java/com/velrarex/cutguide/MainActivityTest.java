/*
 * Launches MainActivity through AppDriver while a VersionSheetServer, built from DEFAULT_SHEETS,
 * runs for each test and is closed after it. With storage granted, start must end with the intro
 * hidden, two tabs labelled Cutting and Work list, pager page 0 showing, an AdView in the ad
 * layout and a menu button that opens the drawer. Without the grant, the intro stays until the
 * permission result arrives as a denial, and OK on the resulting notice lets startup go on and
 * hide the intro.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.velrarex.cutguide.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sheetstub.VersionSheetServer;

/** Job 1: the app starts on the cut page under its tab strip, with or without storage access. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private VersionSheetServer server;

    /**
     * A new server for each test; stopSheet closes it even when the test fails.
     */
    @Before
    public void startSheet() throws Exception {
        server = new VersionSheetServer(VersionSheetServer.DEFAULT_SHEETS);
    }

    @After
    public void stopSheet() {
        server.close();
    }

    @Test
    public void startShowsCutPageUnderTabStripThenHidesSplash() throws Exception {
        AppDriver.grantStorage();
        MainActivity activity = (MainActivity) AppDriver.launch().get();
        assertTrue(AppDriver.app() instanceof CutGuideApplication);
        assertTrue(AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE));

        assertEquals(2, activity.getTab().getTabContainer().getChildCount());
        assertTrue(AppDriver.texts(activity.getTab()).containsAll(java.util.Arrays.asList("Cutting", "Work list")));
        assertEquals(0, activity.getViewPager().getCurrentItem());
        assertTrue(activity.getPagerAdapter().getItem(0).getView().isShown());
        assertTrue(activity.getAdLayout().getChildAt(0) instanceof AdView);

        activity.getBtnMenu().performClick();
        assertTrue(AppDriver.settle(activity.getWindow().getDecorView(), () -> activity.getSlideMenu().isDrawerMenuOpen()));
    }

    @Test
    public void refusedStorageShowsNoticeThenOkGoesOnToUpdateCheck() throws Exception {
        // No grantStorage here, so startup stops with the intro still visible.
        MainActivity activity = (MainActivity) AppDriver.launch().get();
        assertEquals(View.VISIBLE, activity.getIntroView().getVisibility());

        // Delivers a denial for WRITE_EXTERNAL_STORAGE straight to the callback, in place of the
        // system prompt.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.desc_not_permission_write_storage),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK is what lets startup continue; the intro hides only after it.
        assertTrue(AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE));
    }
}
