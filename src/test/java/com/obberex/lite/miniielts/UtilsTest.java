/*
 * Checks the shared helpers on a 360 x 640 px mdpi screen, where one dp is one pixel. The helpers
 * checked are size scaling against a 750 x 1334 design, stored preferences, emptiness, email and
 * URL checks, screen changes through MYActivityManager, asset copying and AMR merging on external
 * storage, and MoreAccurateTimer. The first test expects the fade time and text sizes to be stored
 * already, before any test code runs. Expected values are written as the arithmetic that yields
 * them, so a change of screen size or design size shows up at once.
 */
package com.obberex.lite.miniielts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.CheckUtils;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.common.activity.manager.utils.FileUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The helpers every screen rests on: sizes, settings, checks, files, screen changes and the timer.
 */
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class UtilsTest extends AppTestCase {

    @Test
    public void startStoresFadeTimeAndTextSizesScaledToTheScreen() {
        // 640 px high against the 1334 design height
        assertEquals(1000, DataUtils.getPreference("button_fade_time", 0));
        // Integer division truncates: 37 * 640 / 1334 = 17 and 40 * 640 / 1334 = 19.
        assertEquals(37 * 640 / 1334, DataUtils.getPreference("text_size-1", 0));
        assertEquals(40 * 640 / 1334, DataUtils.getPreference("text_size-2", 0));
    }

    @Test
    public void layoutValuesScaleFromTheDesignSizeUnlessTheFlagIsOff() {
        assertEquals(360, ScreenAdapter.getDeviceWidth());
        // Widths scale by 360 / 750 and heights by 640 / 1334, so 375 gives 180 and 667 gives 320.
        assertEquals(180, LayoutUtils.getWidth(375));
        assertEquals(320, LayoutUtils.getHeight(667));

        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        // With the flag on, the full design size 750 x 1334 maps to the whole screen, 360 x 640.
        LayoutUtils.setSize(view, 750, 1334, true);
        assertEquals(360, view.getLayoutParams().width);
        assertEquals(640, view.getLayoutParams().height);
        // With the flag off the values are kept as given, and WRAP_CONTENT passes through
        // unchanged.
        LayoutUtils.setSize(view, 100, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        assertEquals(100, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);

        // Left and right margins scale by width and top and bottom by height: 75 gives 36, 667
        // gives 320, 150 gives 72 and 0 stays 0.
        LayoutUtils.setMargin(view, 75, 667, 150, 0, true);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertArrayEquals(new int[]{36, 320, 72, 0},
                new int[]{margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin});
        LayoutUtils.setMargin(view, 5, 6, 7, 8, false);
        // Unscaled margins are written into the same params object read above.
        assertEquals(6, margins.topMargin);

        // Padding follows the same rule: right 75 gives 36 and bottom 667 gives 320.
        LayoutUtils.setPadding(view, 0, 0, 75, 667, true);
        assertEquals(36, view.getPaddingRight());
        assertEquals(320, view.getPaddingBottom());
        LayoutUtils.setPadding(view, 1, 2, 3, 4, false);
        assertEquals(4, view.getPaddingBottom());
    }

    @Test
    public void preferencesFallBackToTheDefaultAndKeepWhatWasSaved() {
        // A key never saved returns the default passed in, an int or a String alike.
        assertEquals(-1, DataUtils.getPreference("problem_for_2_3", -1));
        assertEquals("EN", DataUtils.getPreference("language", "EN"));
        DataUtils.savePreference("language", "JP");
        DataUtils.savePreference("BACK_FLAG", 1);
        // a new start of the app reads what the last one saved
        DataUtils.setContext(RuntimeEnvironment.getApplication().getApplicationContext());
        assertEquals("JP", DataUtils.getPreference("language", "EN"));
        assertEquals(1, DataUtils.getPreference("BACK_FLAG", 0));
    }

    @Test
    public void checksOfEmptinessEmailsAndAddresses() {
        // Null, blank strings, empty collections, empty maps and zero-length arrays all count as
        // empty.
        assertTrue(CheckUtils.isEmpty(null));
        assertTrue(CheckUtils.isEmpty("  "));
        assertTrue(CheckUtils.isEmpty(new ArrayList<>()));
        assertTrue(CheckUtils.isEmpty(new HashMap<>()));
        assertTrue(CheckUtils.isEmpty(new int[0]));
        assertFalse(CheckUtils.isEmpty(new int[]{1}));
        assertFalse(CheckUtils.isEmpty("a"));
        // hasEmpty is true when any element is empty, and also for an array with no elements.
        assertTrue(CheckUtils.hasEmpty(new Object[]{"a", ""}));
        assertTrue(CheckUtils.hasEmpty(new Object[0]));
        assertFalse(CheckUtils.hasEmpty(new Object[]{"a", 1}));

        // An email needs a dotted domain after the @ and no spaces, and the empty string fails.
        assertTrue(CheckUtils.checkEmail("info@publisher.example"));
        assertTrue(CheckUtils.checkEmail("first.last+tag@mail.example.org"));
        assertFalse(CheckUtils.checkEmail("info@publisher"));
        assertFalse(CheckUtils.checkEmail("info publisher.example"));
        assertFalse(CheckUtils.checkEmail(""));

        // A URL needs its scheme, the whole string must match rather than a part of it, and null
        // fails.
        assertTrue(CheckUtils.checkURL("http://www.publisher.example/"));
        assertTrue(CheckUtils.checkURL("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts"));
        assertFalse(CheckUtils.checkURL("www.publisher.example"));
        assertFalse(CheckUtils.checkURL("see http://publisher.example"));
        assertFalse(CheckUtils.checkURL(null));
    }

    @Test
    public void changeActivityStartsTheScreenWithTheBundleAsExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("part", "two");
        // With a false finish flag and null intent flags, the caller keeps running and the bundle
        // arrives as the started intent's extras.
        MYActivityManager.changeActivity(activity, PrivacyActivity.class, bundle, false, null);
        Intent intent = nextStarted();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("two", intent.getStringExtra("part"));
        assertFalse(activity.isFinishing());

        // A true finish flag finishes the caller, and the flag passed in is set on the intent.
        MYActivityManager.changeActivity(activity, MainActivity.class, null, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, nextStarted().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void assetsAreCopiedOnceAndNeverOverwritten() throws Exception {
        File target = new File(Environment.getExternalStorageDirectory(), "share.jpg");
        FileUtils.copyAssetFileToSDCard(RuntimeEnvironment.getApplication(), "shareImage.jpg", target.getPath());
        assertTrue(FileUtils.checkExistFile(target.getPath()));
        byte[] copied = Files.readAllBytes(target.toPath());
        // The copy holds the asset's bytes and not an empty file.
        assertEquals((byte) 0xFF, copied[0]);

        Files.write(target.toPath(), new byte[]{1});
        // A second copy leaves an existing target as it is, so the single byte written above
        // survives.
        FileUtils.copyAssetFileToSDCard(RuntimeEnvironment.getApplication(), "shareImage.jpg", target.getPath());
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(target.toPath()));
        // An empty path and a missing file both count as not existing.
        assertFalse(FileUtils.checkExistFile(""));
        assertFalse(FileUtils.checkExistFile(target.getPath() + ".missing"));
    }

    @Test
    public void recordingsMergeWithoutTheLaterHeadersAndTheTempFilesGo() throws Exception {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File temp = new File(root, "Audio/Xcolta_temp/");
        File recorded = new File(root, "Audio/Recorded/");
        File saved = new File(root, "Audio/Saved_Audio/");
        temp.mkdirs();
        recorded.mkdirs();
        saved.mkdirs();
        Files.write(new File(temp, "a.amr").toPath(), "#!AMR\nfirst".getBytes());
        Files.write(new File(temp, "b.amr").toPath(), "#!AMR\nsecond".getBytes());
        // The middle name has no file behind it, and the merge is expected to skip it.
        ArrayList<String> names = new ArrayList<>(Arrays.asList("a.amr", "missing.amr", "b.amr"));

        FileUtils.combinePCMFiles(RuntimeEnvironment.getApplication(), names, "out.amr",
                temp.getPath() + "/", recorded.getPath() + "/", 4);
        // Only the first file keeps its "#!AMR\n" header, and the later file adds just its body,
        // giving "#!AMR\nfirst" plus "second"; the result is the same with 4 here and 1024 below
        // as the last argument.
        assertEquals("#!AMR\nfirstsecond", new String(Files.readAllBytes(new File(recorded, "out.amr").toPath())));
        // A merge into the Recorded folder removes the temp inputs.
        assertFalse(new File(temp, "a.amr").exists());
        assertFalse(new File(temp, "b.amr").exists());

        // merging into the saved folder keeps the inputs
        Files.write(new File(temp, "c.amr").toPath(), "#!AMR\nthird".getBytes());
        FileUtils.combinePCMFiles(RuntimeEnvironment.getApplication(), new ArrayList<>(Collections.singletonList("c.amr")),
                "keep.amr", temp.getPath() + "/", saved.getPath() + "/", 1024);
        assertEquals("#!AMR\nthird", new String(Files.readAllBytes(new File(saved, "keep.amr").toPath())));
        // A merge into the Saved_Audio folder keeps its input.
        assertTrue(new File(temp, "c.amr").exists());

        // The names are joined to the folder given, so an empty folder leaves the temp file in
        // place.
        FileUtils.deleteFiles(new ArrayList<>(Collections.singletonList("c.amr")), "");
        assertTrue(new File(temp, "c.amr").exists());
        FileUtils.deleteFiles(new ArrayList<>(Collections.singletonList("c.amr")), temp.getPath() + "/");
        assertFalse(new File(temp, "c.amr").exists());
    }

    @Test
    public void timerTicksOnItsGridThenFinishesAndStopsWhenCancelled() {
        ArrayList<Long> ticks = new ArrayList<>();
        boolean[] finished = new boolean[1];
        // Three seconds in total with a tick each second.
        MoreAccurateTimer timer = new MoreAccurateTimer(3000, 1000) {
            public void onTick(long left) {
                ticks.add(left);
            }

            public void onFinish() {
                finished[0] = true;
            }
        }.start();
        idle(2500);
        // No tick comes at the start: after 2.5 s the ticks report 2000 and 1000 left, and the
        // finish is not due until 3 s.
        assertEquals(Arrays.asList(2000L, 1000L), ticks);
        assertFalse(finished[0]);
        idle(600);
        assertTrue(finished[0]);

        finished[0] = false;
        // The same timer object can be started again after it has finished.
        timer.start();
        idle(1100);
        timer.cancel();
        idle(5000);
        // About 1.1 s into the restart one more tick arrives, and cancelling stops every later
        // tick and the finish.
        assertEquals(3, ticks.size());
        assertFalse(finished[0]);

        // A zero duration finishes inside start itself, so the flag is set without any idling.
        new MoreAccurateTimer(0, 1000) {
            public void onTick(long left) {
            }

            public void onFinish() {
                finished[0] = true;
            }
        }.start();
        assertTrue(finished[0]);
    }
}
