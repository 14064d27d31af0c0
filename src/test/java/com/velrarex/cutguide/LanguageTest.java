/*
 * Checks that the slide menu's language row switches MainActivity between English and Korean,
 * recreating the activity each time. pick opens the drawer, clicks row 2 and checks the language
 * dialog: its title, its two rows, and the current language checked. It then picks a row and
 * returns the new activity with its drawer open, and the test reads tab and menu labels from that.
 * The @After step hands CutGuideApplication the locale that was default when the test object was
 * made.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.view.main.MainActivity;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 14: the slide menu's "Change language" shows the screen again in Korean, then in English. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Captured when the test object is built, before either switch.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        ((CutGuideApplication) AppDriver.app()).setLanguage(before);
    }

    @Test
    public void menuPicksKoreanThenEnglish() throws Exception {
        AppDriver.grantStorage();
        ActivityController<? extends Activity> controller = AppDriver.launch();

        // Row 1 is Korean; the title is still English because the screen has not changed yet.
        MainActivity korean = pick(controller, 1, "Change language");
        assertEquals(Arrays.asList("재단", "작업 목록"), AppDriver.texts(korean.getTab()));
        assertTrue(AppDriver.texts(korean.findViewById(R.id.slidemenu_list))
                .containsAll(Arrays.asList("재단", "작업 목록", "언어 변경", "공유", "개발자")));

        // The dialog title now comes in Korean, and row 0 brings English back.
        MainActivity english = pick(controller, 0, "언어 변경");
        assertEquals(Arrays.asList("Cutting", "Work list"), AppDriver.texts(english.getTab()));
        assertTrue(AppDriver.texts(english.findViewById(R.id.slidemenu_list))
                .containsAll(Arrays.asList("Cutting", "Work list", "Change language", "Share", "Developer")));
    }

    /**
     * Opens the menu, clicks its row 2, checks the dialog (the shown language checked) and picks a
     * language; returns the activity shown again, with its menu open.
     */
    private static MainActivity pick(ActivityController<? extends Activity> controller, int which, String title) {
        MainActivity activity = (MainActivity) controller.get();
        activity.getBtnMenu().performClick();
        assertTrue(AppDriver.settle(activity.getWindow().getDecorView(), () -> activity.getSlideMenu().isDrawerMenuOpen()));
        ExpandableListView menu = activity.findViewById(R.id.slidemenu_list);
        // Position 2 of the expanded menu is the language row.
        menu.performItemClick(menu.getChildAt(2), 2, 0);
        AppDriver.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ListView list = dialog.getListView();
        assertEquals(Arrays.asList("English", "한국어"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        // English is row 0 and Korean row 1. Picking which means the other row is the current one,
        // hence 1 - which.
        assertEquals(1 - which, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(which), which, which);
        AppDriver.idle();

        // After the pick the controller holds a recreated activity, so the old reference must not
        // be reused.
        MainActivity shown = (MainActivity) controller.get();
        assertTrue(shown != activity);
        shown.getBtnMenu().performClick();
        assertTrue(AppDriver.settle(shown.getWindow().getDecorView(), () -> shown.getSlideMenu().isDrawerMenuOpen()));
        return shown;
    }
}
