/*
 * Checks the shipped database through DataBaseHelper's queries, the folders and file naming of the
 * audio recorder, and the three ways the quit dialog can close. The tests run under Robolectric
 * with the permissions and clip length that AppTestCase sets up. Each cursor is closed by count or
 * first, or explicitly after its loop.
 */
package com.obberex.lite.miniielts;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;

import com.obberex.lite.miniielts.Audio.audioRecorder;
import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.confirm_dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shipped data, the recorder's files and the quit dialog's answers.
 */
public class DataTest extends AppTestCase {
    /**
     * JUnit makes a new instance for each test, so each test gets its own helper; the first query
     * runs the SQL asset through onCreate.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The cursor is closed here, so this must be the last use of it.
     */
    private static int count(Cursor cursor) {
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    /**
     * Reads from the first row and so assumes the query returned at least one.
     */
    private static String first(Cursor cursor, String column) {
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    @Test
    public void everyTextPageHasItsOwnRowsInEachLanguage() {
        Set<String> texts = new HashSet<>();
        for (String language : Arrays.asList("EN", "CH", "JP", "IN")) {
            for (Cursor cursor : Arrays.asList(db.getAppInfo(language), db.getEverydayQuestionsAdvice(language),
                    db.getPart2Advice(language), db.getPart3Advice(language))) {
                // Every language has at least three rows on each page. The first row of each of
                // the 16 pages (4 languages times 4 pages) must differ from all the others, which
                // shows no language reuses another's text.
                assertTrue(language, cursor.getCount() >= 3);
                assertTrue(language + " repeats a text", texts.add(first(cursor, "content")));
            }
        }
        // A language with no rows yields an empty cursor, with no fallback to another language.
        assertEquals(0, count(db.getAppInfo("FR")));
        // a language's rows are not the introductions, which have one text for all
        assertEquals(0, count(db.getAppInfo("")));
        // The four shared pages each need at least one row.
        for (Cursor cursor : Arrays.asList(db.getIntroduction(), db.getPart2_introduction(),
                db.getPart2_pre_talking(), db.getPart3Introduction())) {
            assertTrue(count(cursor) >= 1);
        }
    }

    @Test
    public void examsHaveTheRowsTheirRulesNeedAndEveryClipShips() throws Exception {
        // The top-level asset names; a clip counts as shipped when its stored name is among them.
        List<String> assets = Arrays.asList(RuntimeEnvironment.getApplication().getAssets().list(""));
        Cursor part1 = db.getPart1TopicTile();
        assertTrue("two for round 1 and three for rounds 2 and 3", part1.getCount() >= 5);
        while (part1.moveToNext()) {
            for (String column : Arrays.asList("audio1", "audio2", "audio3")) {
                assertTrue(assets.contains(part1.getString(part1.getColumnIndex(column))));
            }
        }
        part1.close();
        Cursor part2_3 = db.getPart2_3();
        // onCreate in part2_Activity draws 0, 1 or 2, so the table needs at least three rows.
        assertTrue("the topic index runs 0 to 2", part2_3.getCount() >= 3);
        while (part2_3.moveToNext()) {
            // These are the nine audio columns a topic row carries for parts 2 and 3.
            for (String column : Arrays.asList("part2_audio", "part2_fq_audio", "part3_to_audio1", "part3_to_audio2",
                    "part3_to_audio3", "part3_to_audio11", "part3_to_audio22", "part3_to_audio33", "part3_fq_audio")) {
                assertTrue(column, assets.contains(part2_3.getString(part2_3.getColumnIndex(column))));
            }
        }
        part2_3.close();
    }

    @Test
    public void recordingsGoToTheTempFolderAsAmr() {
        File root = Environment.getExternalStorageDirectory();
        // Building an audioRecorder is enough to create both folders under the external storage
        // root.
        new audioRecorder(RuntimeEnvironment.getApplication());
        assertTrue(new File(root, "Audio/Xcolta_temp").isDirectory());
        assertTrue(new File(root, "Audio/Recorded").isDirectory());

        mediaRecorder recorder = new mediaRecorder(RuntimeEnvironment.getApplication());
        recorder.startRecording("part3_temp_fq");
        assertEquals("part3_temp_fq.amr", recorder.getRecFileName());
        recorder.stopRecording();
        // The second stop must do nothing, because the first one cleared mRecorder.
        recorder.stopRecording();
        // No player was ever made, so the position is 0 and isPlaying is still false.
        assertEquals(0, recorder.getCurrentPosition());
        assertFalse(recorder.isPlaying);
    }

    @Test
    public void quitDialogAnswersWhatWasPressedAndNoOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        confirm_dialog dialog = new confirm_dialog(activity);
        dialog.show();
        // performClick runs onClick, which records the answer and dismisses the dialog.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Yes", dialog.getName());

        dialog = new confirm_dialog(activity);
        dialog.show();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("No", dialog.getName());

        dialog = new confirm_dialog(activity);
        dialog.show();
        // cancel closes the dialog without a button press, so the initial No stands.
        dialog.cancel();
        assertNotEquals(null, dialog.getName());
        assertEquals("No", dialog.getName());
    }
}
