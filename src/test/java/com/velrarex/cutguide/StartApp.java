/*
 * Brings the app up once with storage granted and a local version-sheet server answering, waits
 * for the intro to go, then saves a screenshot and prints every text on the screen. NATIVE
 * graphics mode makes Robolectric draw real pixels, so the saved image shows the rendered screen.
 */
package com.velrarex.cutguide;

import android.app.Activity;
import android.view.View;

import com.velrarex.cutguide.view.main.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import sheetstub.VersionSheetServer;

/**
 * Starts the app the way a user does (the README's start command, not part of the test run):
 * storage access granted, the version-sheet replacement answering, the launcher activity started
 * and left to settle. Saves target/screenshots/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.grantStorage();
        // try-with-resources closes the server even when the screenshot or the printing throws.
        try (VersionSheetServer server = new VersionSheetServer(VersionSheetServer.DEFAULT_SHEETS)) {
            ActivityController<? extends Activity> controller = AppDriver.launch();
            MainActivity activity = (MainActivity) controller.get();
            // The result of the wait is not asserted, so a slow intro still gives a screenshot of
            // whatever is showing.
            AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE);
            View screen = activity.getWindow().getDecorView();
            File shot = AppDriver.screenshot(screen, "start");
            System.out.println("screenshot: " + shot.getAbsolutePath());
            for (String text : AppDriver.texts(screen)) {
                System.out.println("screen text: " + text);
            }
        }
    }
}
