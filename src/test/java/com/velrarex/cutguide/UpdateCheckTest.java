/*
 * Checks what the app does at start for each version found in the sheet that VersionSheetServer
 * serves: it goes on, requires an update, suggests one, or warns that there is no network. Before
 * each test a server is started over a temporary folder and storage is granted. sheet writes the
 * rows for the next launch, check launches MainActivity and reports the dialog message or "on",
 * and click answers that dialog. The server is closed after every test.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.AppUtils;
import com.velrarex.cutguide.view.main.MainActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import sheetstub.VersionSheetServer;

/** Job 2: the update check against the version sheet (the app is 2.01.04). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Each test gets a new folder, so one test's sheet never carries over into another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VersionSheetServer server;

    @Before
    public void startSheet() throws Exception {
        AppDriver.grantStorage();
        server = new VersionSheetServer(folder.getRoot());
    }

    @After
    public void stopSheet() {
        server.close();
    }

    /** Rows 3 to 5 of the sheet, which the app reads as A3:B5. */
    private void sheet(String... rows) throws Exception {
        // The two fixed rows come first so the given rows start at the third row.
        Files.write(new File(folder.getRoot(), "YOUR_SPREADSHEET_ID.csv").toPath(),
                ("app,CutGuide\nsheet,version check\n" + String.join("\n", rows)).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app and returns the message of the dialog that the check shows, or "on" once the splash hides. */
    private String check(MainActivity[] started) throws Exception {
        // The dialog from before the launch is kept, so a dialog left by an earlier launch in the
        // same test is not taken for the new one. The reference comparison below chooses between
        // the message and "on".
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity activity = (MainActivity) AppDriver.launch().get();
        // started is an out parameter, so the caller can reach the launched activity after
        // answering the dialog.
        started[0] = activity;
        // The wait stops on whichever comes first: the intro hiding, which means no dialog, or a
        // new dialog showing.
        assertTrue(AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? "on" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String check(String... rows) throws Exception {
        sheet(rows);
        return check(new MainActivity[1]);
    }

    private static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the work the button posts, such as starting the store activity or finishing.
        AppDriver.idle();
    }

    @Test
    public void newerVersionAsksToUpdateAndNoNetworkFinishes() throws Exception {
        Context app = AppDriver.app();
        MainActivity[] started = new MainActivity[1];

        // 2.02.00 has a higher minor than the app, so the update is required, and the positive
        // button opens the store page for the app's package.
        sheet("version,2.02.00", "updateDesc,Faster cutting.");
        assertEquals(app.getString(R.string.desc_update_need), check(started));
        click(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.velrarex.cutguide", market.getDataString());

        // The sheet is unchanged, so the same dialog returns, and declining a required update
        // finishes the activity.
        check(started);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(started[0].isFinishing());

        // A newer patch under the same minor only suggests an update. Declining lets the start go
        // on until the intro hides, and the activity keeps running.
        sheet("version,2.01.05");
        assertEquals(app.getString(R.string.desc_update_guide), check(started));
        MainActivity guided = started[0];
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppDriver.settle(() -> guided.getIntroView().getVisibility() == View.GONE));
        assertTrue(!guided.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are set disconnected so that no network type counts as connected.
        // The network state then lasts for the rest of this test.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(app.getString(R.string.desc_update_network), check(started));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(started[0].isFinishing());
    }

    @Test
    public void sheetVersionAgainstAppVersion() throws Exception {
        // same, older (a newer patch counts only under the same minor) or unreadable: goes on
        assertEquals("on", check("version,2.01.04"));
        assertEquals("on", check("version,2.00.09"));
        assertEquals("on", check("version,soon"));

        // a version without a patch part counts as patch 0: up to date, not an unknown version
        sheet("version,2.01");
        String[] result = new String[1];
        // checkUpdate is called directly with a dynamic proxy of the listener that records the
        // name of whichever callback fires. The exact outcome is seen without any dialog.
        AppUtils.checkUpdate(AppDriver.app(), (AppUtils.onVersionCheckListener) Proxy.newProxyInstance(
                AppUtils.class.getClassLoader(), new Class<?>[] {AppUtils.onVersionCheckListener.class},
                (proxy, method, args) -> result[0] = method.getName()));
        // settle lets the callback arrive after checkUpdate has returned.
        assertTrue(AppDriver.settle(() -> result[0] != null));
        assertEquals("updated", result[0]);
    }
}
