/*
 * Covers the home screen and the static pages: each test starts a page, presses its buttons and
 * checks the next started activity or the URL of the browser intent. Where list text depends on
 * the language, the "language" preference is stored first. It also checks the double back press on
 * home, the clearing of BACK_FLAG on the title pages, the confirmed quit after part 2, and the
 * privacy page's layout on two screen sizes.
 */
package com.obberex.lite.miniielts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home screen and the text, title and after-part pages, started as the flow starts them.
 */
public class NavigationTest extends AppTestCase {
    /**
     * Store page opened both from the part 1 complete page and from the upgrade page.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts";

    /**
     * Takes the next started intent and requires a VIEW action with exactly this URL.
     */
    private static void assertBrowserOpens(String url) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    /**
     * Sends a full back press, down then up, so the activity sees it whichever event it handles.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homeFadesInWarnsOnTheFirstBackAndClosesOnTheSecond() {
        // Only create() is run at first, so the fade-in animation can be checked before the
        // activity starts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity home = controller.get();
        assertTrue(home.findViewById(R.id.background_home).getAnimation() instanceof AlphaAnimation);
        controller.start().resume().visible();
        // The first back press only shows a toast; the second, right after it, finishes the
        // activity.
        pressBack(home);
        assertEquals("Press back again to exit MiniIELTS.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirPages() {
        MainActivity home = start(MainActivity.class);
        press(home.findViewById(R.id.logo));
        assertStarted(part1_informationActivity.class);
        // Leaving through the logo also finishes the home activity.
        assertTrue(home.isFinishing());

        press(start(MainActivity.class).findViewById(R.id.img_start));
        assertStarted(part1_informationActivity.class);
        press(start(MainActivity.class).findViewById(R.id.img_upgrade));
        assertStarted(LiteUpgradeActivity.class);
        start(MainActivity.class).findViewById(R.id.txt_privacy).performClick();
        assertStarted(PrivacyActivity.class);
        press(start(MainActivity.class).findViewById(R.id.in_logo));
        // The in_logo image and the language text both open the same site.
        assertBrowserOpens("http://www.innewsmagazine.com/");
        press(start(MainActivity.class).findViewById(R.id.txt_select_language));
        assertBrowserOpens("http://www.innewsmagazine.com/");
    }

    @Test
    public void informationPageListsTheStoredLanguageAndLeadsOn() {
        DataUtils.savePreference("language", "CH");
        part1_informationActivity info = start(part1_informationActivity.class);
        ListView list = info.findViewById(R.id.list_info);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("口语考试分为三个部分，时长11到14分钟。", row(list, 0));
        // The title image gets a positive pixel width when the page is created.
        assertTrue(info.findViewById(R.id.img_info_title).getLayoutParams().width > 0);

        // The arrows are pressed before leaving; no scroll position is checked here.
        press(info.findViewById(R.id.bottom_arrow));
        press(info.findViewById(R.id.top_arrow));
        press(info.findViewById(R.id.left_img));
        assertStarted(MainActivity.class);
        press(start(part1_informationActivity.class).findViewById(R.id.right_img));
        assertStarted(part1_AdviceActivity.class);
    }

    @Test
    public void advicePagesListTheirPartsAdviceAndLeadOn() {
        DataUtils.savePreference("language", "EN");
        Activity part1 = start(part1_AdviceActivity.class);
        assertEquals("Answer each question directly, then add a reason or an example.",
                row(part1.findViewById(R.id.list_info), 0));
        press(part1.findViewById(R.id.right_img));
        assertStarted(part1_titleActivity.class);
        press(start(part1_AdviceActivity.class).findViewById(R.id.left_img));
        assertStarted(part1_informationActivity.class);

        DataUtils.savePreference("language", "JP");
        Activity part2 = start(part2_adviceActivity.class);
        assertEquals("準備の1分間で、カードの各項目について短いメモを書きましょう。",
                row(part2.findViewById(R.id.list_info), 0));
        press(part2.findViewById(R.id.right_img));
        assertStarted(part2_titleActivity.class);
        press(start(part2_adviceActivity.class).findViewById(R.id.left_img));
        // Each later advice page's left arrow goes back to the previous part's complete page
        // rather than to its own title page.
        assertStarted(part1_completeActivity.class);

        DataUtils.savePreference("language", "IN");
        Activity part3 = start(part3_adviceActivity.class);
        assertEquals(3, ((ListView) part3.findViewById(R.id.list_info)).getAdapter().getCount());
        assertEquals("Berikan jawaban yang lebih panjang: sampaikan pendapat, jelaskan, dan dukung.",
                row(part3.findViewById(R.id.list_info), 0));
        press(part3.findViewById(R.id.right_img));
        assertStarted(part3_titleActivity.class);
        press(start(part3_adviceActivity.class).findViewById(R.id.left_img));
        assertStarted(part2_completeActivity.class);
    }

    @Test
    public void titlePagesClearTheQuitFlagAndStartTheirExam() {
        // Each row holds a title page, the exam its right arrow starts and the advice page its
        // left arrow returns to.
        Class<?>[][] pages = {{part1_titleActivity.class, part1_Activity.class, part1_AdviceActivity.class},
                {part2_titleActivity.class, part2_Activity.class, part2_adviceActivity.class},
                {part3_titleActivity.class, part3_Activity.class, part3_adviceActivity.class}};
        for (Class<?>[] page : pages) {
            // BACK_FLAG is set to 1 first so its reset to 0 by the right arrow can be observed.
            DataUtils.savePreference("BACK_FLAG", 1);
            press(start(page[0].asSubclass(Activity.class)).findViewById(R.id.right_img));
            assertEquals(0, DataUtils.getPreference("BACK_FLAG", 1));
            assertStarted(page[1]);
            press(start(page[0].asSubclass(Activity.class)).findViewById(R.id.left_img));
            assertStarted(page[2]);
        }
    }

    @Test
    public void afterPartPagesOfferTheStoreTheNextPartAndAConfirmedQuit() {
        part1_completeActivity part1 = start(part1_completeActivity.class);
        part1.findViewById(R.id.relative_upgrade).performClick();
        assertBrowserOpens(STORE);
        part1.findViewById(R.id.right_img).performClick();
        assertStarted(part2_adviceActivity.class);

        part2_completeActivity part2 = start(part2_completeActivity.class);
        part2.findViewById(R.id.right_img).performClick();
        assertStarted(part3_adviceActivity.class);
        part2 = start(part2_completeActivity.class);
        // The left arrow asks first: "No" keeps the page open, and only "Yes" on a second try goes
        // home.
        press(part2.findViewById(R.id.left_img));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        idle(0);
        assertFalse(part2.isFinishing());
        press(part2.findViewById(R.id.left_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle(0);
        assertStarted(MainActivity.class);

        part3_completeActivity part3 = start(part3_completeActivity.class);
        // The part 3 complete page hides its left arrow but keeps it in the layout, so it stays
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, part3.findViewById(R.id.left_img).getVisibility());
        part3.findViewById(R.id.right_img).performClick();
        assertStarted(part3_finishActivity.class);

        LiteUpgradeActivity upgrade = start(LiteUpgradeActivity.class);
        upgrade.findViewById(R.id.relative_upgrade).performClick();
        assertBrowserOpens(STORE);
        press(upgrade.findViewById(R.id.left_img));
        assertStarted(MainActivity.class);
    }

    @Test
    public void privacyPageShowsItsParagraphsAndGoesBackHome() {
        PrivacyActivity privacy = start(PrivacyActivity.class);
        ListView list = privacy.findViewById(R.id.list_info);
        // The privacy list has 16 paragraphs; the last starts with "Contact Us".
        assertEquals(16, list.getAdapter().getCount());
        assertTrue(row(list, 15).startsWith("Contact Us"));
        press(privacy.findViewById(R.id.left_img));
        assertStarted(MainActivity.class);
    }

    /** On a small and a large screen the down arrow sits above the footer; on the small one it scrolls. */
    @Test
    public void privacyDownArrowStaysAboveTheFooterAndScrollsTheList() {
        // One large screen and the default one; the application is re-created for each so its
        // sizing follows the qualifiers.
        for (String screen : new String[] {"w411dp-h891dp-xxhdpi", ""}) {
            RuntimeEnvironment.setQualifiers(screen);
            // the app starts on that phone and sizes its texts to it
            RuntimeEnvironment.getApplication().onCreate();
            PrivacyActivity privacy = start(PrivacyActivity.class);
            View arrow = privacy.findViewById(R.id.bottom_arrow);
            int[] arrowAt = new int[2];
            int[] footerAt = new int[2];
            arrow.getLocationInWindow(arrowAt);
            privacy.findViewById(R.id.line_boundary).getLocationInWindow(footerAt);
            // In window coordinates, the arrow must have height and its bottom edge must sit at or
            // above the top of the footer line.
            assertTrue(screen, arrow.getHeight() > 0 && arrowAt[1] + arrow.getHeight() <= footerAt[1]);

            ListView list = privacy.findViewById(R.id.list_info);
            press(arrow);
            idle(2000);
            // Pressing the arrow must scroll past the first row only on the smaller screen; on the
            // large one the list stays at row 0.
            assertEquals(screen.isEmpty(), list.getFirstVisiblePosition() > 0);
        }
    }
}
