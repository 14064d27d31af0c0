/*
 * Drives the main screen's slide menu through Robolectric. The test opens and closes the drawer
 * with the menu button, taps rows to move the pager, and checks the intents the share and
 * developer rows start and the texts the information row shows. The helpers share the activity and
 * its decor view, which AppDriver.settle receives so it can run the screen until a condition
 * holds. The test sets both fields before calling any helper.
 */
package com.velrarex.cutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.viewpager2.widget.ViewPager2;

import com.velrarex.cutguide.view.main.MainActivity;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the slide menu moves the pager, shares the store link, mails the developer and shows the information. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

    private MainActivity activity;
    private View screen;

    private void toggleMenu(boolean open) {
        activity.getBtnMenu().performClick();
        // Each press toggles the drawer, so callers must alternate between open and closed. settle
        // returns false, failing the assert, if the drawer never reaches the asked state.
        assertTrue(AppDriver.settle(screen, () -> activity.getSlideMenu().isDrawerMenuOpen() == open));
    }

    /** The row at a flat position of the menu list, scrolled into view. */
    private View row(ExpandableListView list, int position) {
        // The list has child views only for visible rows, so the row is first scrolled into view.
        // The child index is then its offset from the first visible position: for example,
        // position 8 with row 5 first visible is child 3.
        list.setSelection(position);
        assertTrue(AppDriver.settle(screen, () -> position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition()));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void tapGroup(ExpandableListView list, int position) {
        // Positions are flat, so they count the children of expanded groups too and follow the row
        // map written in the test.
        list.performItemClick(row(list, position), position, 0);
    }

    @Test
    public void slideMenuRows() throws Exception {
        AppDriver.grantStorage();
        activity = (MainActivity) AppDriver.launch().get();
        screen = activity.getWindow().getDecorView();
        ViewPager2 pager = activity.getViewPager();
        ExpandableListView list = screen.findViewById(R.id.slidemenu_list);
        // The menu is used only once the intro view has gone.
        assertTrue(AppDriver.settle(() -> activity.getIntroView().getVisibility() == View.GONE));

        // A first open and close checks the toggle both ways before any row is used.
        toggleMenu(true);
        toggleMenu(false);

        // flat rows: 0 Cutting, 1 Work list, 2 Change language, 3 Share, 4 its buttons,
        // 5 Developer, 6 its row, 7 Information, 8 its row
        toggleMenu(true);
        tapGroup(list, 1);
        // The test waits for the page, an idle pager and a closed drawer together, so the isShown
        // check below sees the page at rest.
        assertTrue(AppDriver.settle(screen, () -> pager.getCurrentItem() == 1
                && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE && !activity.getSlideMenu().isDrawerMenuOpen()));
        assertTrue(activity.getPagerAdapter().getItem(1).getView().isShown());
        toggleMenu(true);
        tapGroup(list, 0);
        assertTrue(AppDriver.settle(screen, () -> pager.getCurrentItem() == 0
                && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE && !activity.getSlideMenu().isDrawerMenuOpen()));
        assertTrue(activity.getPagerAdapter().getItem(0).getView().isShown());

        toggleMenu(true);
        // The expected text is the description formatted with an empty argument, quoted so it
        // matches literally, followed by a store details link whose id may hold word characters
        // and dots.
        Pattern text = Pattern.compile(Pattern.quote(activity.getString(R.string.share_description, ""))
                + "https://play\\.google\\.com/store/apps/details\\?id=[\\w.]+");
        int[] buttons = {R.id.btn_share_kakao, R.id.btn_share_line, R.id.btn_share_facebook, R.id.btn_share_twitter,
                R.id.btn_share_etc};
        // The last button sets no package, which leaves the choice of app open.
        String[] packages = {"com.kakao.talk", "jp.naver.line.android", "com.facebook.katana", "com.twitter.android", null};
        for (int i = 0; i < buttons.length; i++) {
            row(list, 4).findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // A button may start a chooser around the send intent, so the inner intent is
            // unwrapped and every button is checked in the same shape.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("text/plain", sent.getType());
            assertEquals(packages[i], sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), text.matcher(sent.getStringExtra(Intent.EXTRA_TEXT)).matches());
        }

        // Row 6 is the developer group's child row, and the first click starts a SENDTO intent
        // with a mailto address.
        row(list, 6).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // without a mail app nothing opens, and the app stays up
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric refuses to start an intent that nothing resolves.
        // The second click must therefore start nothing and leave the test running.
        row(list, 6).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The information row shows the app name and description in place, and clicking it starts
        // no activity.
        View info = row(list, 8);
        assertTrue(info.isShown());
        info.performClick();
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.app_name), activity.getString(R.string.lm_info_desc)),
                AppDriver.texts(info));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
