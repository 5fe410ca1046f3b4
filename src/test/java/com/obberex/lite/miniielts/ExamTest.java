/*
 * Runs the three speaking exams end to end under Robolectric. Each test either enters an exam from
 * its title page or builds the exam activity directly, then moves scheduled clips and timers
 * forward with the base class's idle and waitFor helpers until an expected view or text appears.
 * Long answer periods are skipped by setting the round field or calling the activities' goto
 * methods. The "problem_for_2_3" preference links part 2's topic to part 3, and "BACK_FLAG"
 * records a confirmed quit. Private fragment fields are read reflectively to check that players,
 * timers and recorders are released after a quit or a destroy.
 */
package com.obberex.lite.miniielts;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Part1Fragment.Part1_BaseFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_FollowUpFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_PrepareFragment;
import com.obberex.lite.miniielts.Part3Fragment.Part3_BaseFragment;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three exams as the title pages start them, and quitting one.
 */
public class ExamTest extends AppTestCase {
    /**
     * External storage root; recordings are written under Audio/Xcolta_temp and merged results are
     * read from Audio/Recorded below it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Returns "" instead of failing when the view is not in the layout yet, so waitFor conditions
     * can poll text before the fragment holding the view is attached.
     */
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Opens the part 2/3 cursor from a fresh DataBaseHelper, moves to the given topic row and
     * reads one column by name, so assertions compare screen text with the database rather than
     * with copied literals; the cursor is closed before the value is returned.
     */
    private static String topicColumn(int row, String column) {
        Cursor cursor = new DataBaseHelper(RuntimeEnvironment.getApplication()).getPart2_3();
        cursor.moveToPosition(row);
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    /**
     * The fragment currently placed in R.id.fragment_container, i.e. the current exam step; tests
     * keep this reference to inspect it after the activity has moved on or been destroyed.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * True once any activity start is queued on the application; peeking leaves the intent in the
     * queue so assertStarted can still check it afterwards.
     */
    private static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void part1PlaysItsIntroductionAndQuestionsThenMergesTheRecordings() throws Exception {
        // Pressing the title page's right arrow starts part 1 the same way the app flow does.
        press(start(part1_titleActivity.class).findViewById(R.id.right_img));
        ActivityController<part1_Activity> controller = follow(part1_Activity.class);
        part1_Activity exam = controller.get();
        // The introduction step lists three rows before any clip plays.
        assertEquals(3, ((ListView) exam.findViewById(R.id.list_introduction_content)).getAdapter().getCount());

        // both introduction clips, then the first round's topic and question
        waitFor(() -> exam.findViewById(R.id.txt_part1_exam_topic_subject) != null, 10);
        String subject = text(exam, R.id.txt_part1_exam_topic_subject);
        // The first round may show either of two topics; the subject is passed as the failure
        // message so a third value is visible in the report.
        assertTrue(subject, subject.equals("Home") || subject.equals("Work or Study"));
        assertTrue(text(exam, R.id.txt_part1_exam_speech).endsWith("?"));
        // the question's clip ends and the answer countdown starts
        waitFor(() -> text(exam, R.id.txt_part1_exam_big_timer).matches("\\d+"), 10);

        // the end of round 3
        new File(root, "Audio/Xcolta_temp").mkdirs();
        // A small file with an AMR header stands as the answer to topic 1, question 1; only names
        // pushed with pushRecFileName are taken into the merge.
        Files.write(new File(root, "Audio/Xcolta_temp/part1_topic1_1.amr").toPath(), "#!AMR\nanswer".getBytes());
        exam.pushRecFileName("part1_topic1_1.amr");
        // the screen goes off and on: the name pushed before is still merged
        controller.pause().resume();
        // With round at 3, gotoHoldingFragment takes the path after the last round, which starts
        // part1_completeActivity and merges the pushed files into part1_rec_file_name.amr.
        exam.round = 3;
        exam.gotoHoldingFragment();
        idle(1000);
        assertStarted(part1_completeActivity.class);
        // With a single pushed file, the merged output is expected to hold exactly that file's
        // bytes, header included.
        assertEquals("#!AMR\nanswer", new String(Files.readAllBytes(
                new File(root, "Audio/Recorded/part1_rec_file_name.amr").toPath())));
        controller.destroy();
    }

    @Test
    public void part1LaterRoundsNeverRepeatTheTopicBefore() {
        part1_Activity exam = start(part1_Activity.class);
        for (int i = 0; i < 5; i++) {
            // Five passes, because a round's topic may differ between calls; each pass sets round
            // 2, then round 3, and requires round 3 to show a different subject. idle(0) runs
            // posted work so the new fragment's views exist before they are read.
            exam.round = 2;
            exam.gotoFirstFragment();
            idle(0);
            String second = text(exam, R.id.txt_part1_exam_topic_subject);
            exam.round = 3;
            exam.gotoFirstFragment();
            idle(0);
            assertFalse(second.equals(text(exam, R.id.txt_part1_exam_topic_subject)));
        }
    }

    @Test
    public void part2RunsItsTopicThroughAndPart3DiscussesTheSameTopic() throws Exception {
        press(start(part2_titleActivity.class).findViewById(R.id.right_img));
        ActivityController<part2_Activity> controller = follow(part2_Activity.class);
        part2_Activity exam = controller.get();
        // Part 2 stores its chosen topic row in "problem_for_2_3"; the -1 default fails the 0–2
        // range check if nothing was stored.
        int topic = DataUtils.getPreference("problem_for_2_3", -1);
        assertTrue(topic >= 0 && topic <= 2);
        assertTrue(text(exam, R.id.txt_introduction).startsWith("Now I am going to give you a topic"));

        waitFor(() -> text(exam, R.id.txt_holding_talk).equals(exam.getString(R.string.part2_holding_string)), 15);
        // the topic card, then its clip and the preparation countdown
        waitFor(() -> exam.findViewById(R.id.img_part2_book) != null, 15);
        // The topic card's title and its three prompts come from the same database row that was
        // stored.
        assertEquals(topicColumn(topic, "part2_title"), text(exam, R.id.txt_part1_exam_topic_subject));
        assertEquals(3, ((ListView) exam.findViewById(R.id.part2_listview_subject)).getAdapter().getCount());
        waitFor(() -> text(exam, R.id.txt_part1_exam_big_timer).matches("\\d+"), 15);

        // the preparation minute is over: the examiner's text, then the talk
        exam.gotoTeacherTalkingFragment();
        idle(0);
        assertTrue(text(exam, R.id.txt_introduction).startsWith("All right."));
        waitFor(() -> exam.findViewById(R.id.lay_part1_exam_recording_inner) != null, 15);
        assertEquals(topicColumn(topic, "part2_subject"), text(exam, R.id.txt_part1_exam_speech));

        // the two minutes are over: the follow-up question, its answer, then the play page
        exam.gotoFollowUpFragment();
        waitFor(() -> text(exam, R.id.txt_part1_exam_speech).equals(topicColumn(topic, "part2_fq")), 15);
        // Waits up to 30 s for any activity start, then checks that it is the part 2 complete page
        // and that a merged recording exists.
        waitFor(ExamTest::started, 30);
        assertStarted(part2_completeActivity.class);
        assertTrue(new File(root, "Audio/Recorded/part2_rec_file_name.amr").exists());
        controller.destroy();

        // Part 3 is started fresh while the preference still holds part 2's row, so its first
        // discussion topic must come from that same row.
        part3_Activity part3 = start(part3_Activity.class);
        waitFor(() -> part3.findViewById(R.id.txt_part1_exam_topic_subject) != null, 15);
        assertEquals(topicColumn(topic, "part3_topic_1"), text(part3, R.id.txt_part1_exam_topic_subject));
    }

    @Test
    public void part3DiscussesThenRecordsTheFollowUpAnswerAndCongratulates() throws Exception {
        // Fixes the topic row at 1 so the expected texts are known; that row's part 3 subject is
        // "Family".
        DataUtils.savePreference("problem_for_2_3", 1);
        press(start(part3_titleActivity.class).findViewById(R.id.right_img));
        ActivityController<part3_Activity> controller = follow(part3_Activity.class);
        part3_Activity exam = controller.get();
        assertTrue(text(exam, R.id.txt_introduction).startsWith("We have been talking about your topic"));

        waitFor(() -> text(exam, R.id.txt_part1_exam_speech).equals(topicColumn(1, "part3_to_sentence1")), 15);
        assertEquals("Family", text(exam, R.id.txt_part1_exam_topic_subject));

        // after the second round, with the screen off and on once
        exam.pushRecFileName("part3_temp_1.amr");
        controller.pause().resume();
        exam.gotoFollowingUp();
        waitFor(() -> text(exam, R.id.txt_part1_exam_speech).equals(topicColumn(1, "part3_fq")), 15);
        waitFor(ExamTest::started, 40);
        assertStarted(part3_congratulationActivity.class);
        // TempRecFile must hold both the name pushed before the pause/resume and the follow-up
        // answer's own recording.
        assertTrue(exam.TempRecFile.contains("part3_temp_1.amr"));
        assertTrue(exam.TempRecFile.contains("part3_temp_fq.amr"));
        assertTrue(new File(root, "Audio/Recorded/part3_rec_file_name.amr").exists());
        controller.destroy();
    }

    /**
     * Reads the field named m declared on Part1_BaseFragment from the fragment on screen; the quit
     * test expects it to be non-null while a clip plays and null after quitting.
     */
    private static Object player(part1_Activity exam) {
        return field(shown(exam), Part1_BaseFragment.class, "m");
    }

    @Test
    public void quittingAnExamAsksFirstAndYesStopsPlaybackAndGoesHome() throws Exception {
        ActivityController<part1_Activity> controller = follow_part1();
        part1_Activity exam = controller.get();
        // Lets the first scheduled second pass before the quit arrow is pressed.
        idle(1100);
        press(exam.findViewById(R.id.left_img));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "No" must close the dialog and leave the exam running.
        dialog.findViewById(R.id.btn_no).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(exam.isFinishing());

        // the exam goes on to its first question, whose clip plays
        waitFor(() -> exam.findViewById(R.id.txt_part1_exam_speech) != null && player(exam) != null, 10);
        // The hardware back key must lead to the same confirmation dialog as the left arrow.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle(0);
        assertNull(player(exam));
        // A confirmed quit sets BACK_FLAG to 1; the title pages reset it to 0, as NavigationTest
        // checks.
        assertEquals(1, DataUtils.getPreference("BACK_FLAG", 0));
        assertStarted(MainActivity.class);
        controller.destroy();
    }

    /**
     * Enters part 1 through its title page, as the app flow does, and returns the controller of
     * the exam activity.
     */
    private static ActivityController<part1_Activity> follow_part1() {
        press(start(part1_titleActivity.class).findViewById(R.id.right_img));
        return follow(part1_Activity.class);
    }

    /**
     * Waits for part 3's first recording layout, jumps to the follow-up, then polls the shown
     * fragment's m_mediaRecorder field until it has been created, and returns it; its mRecorder
     * field is non-null while the microphone is recording.
     */
    private static mediaRecorder recorderOfThePart3FollowUp(part3_Activity exam) throws InterruptedException {
        waitFor(() -> exam.findViewById(R.id.lay_part1_exam_recording_inner) != null, 15);
        exam.gotoFollowingUp();
        idle(0);
        Fragment fragment = shown(exam);
        waitFor(() -> field(fragment, Part3_BaseFragment.class, "m_mediaRecorder") != null, 15);
        return (mediaRecorder) field(fragment, Part3_BaseFragment.class, "m_mediaRecorder");
    }

    @Test
    public void quittingDuringThePart3FollowUpAnswerStopsTheMicrophone() throws Exception {
        // setup() creates, starts and resumes part 3 directly, without its title page.
        ActivityController<part3_Activity> controller = Robolectric.buildActivity(part3_Activity.class).setup();
        part3_Activity exam = controller.get();
        mediaRecorder recorder = recorderOfThePart3FollowUp(exam);
        assertNotNull(field(recorder, mediaRecorder.class, "mRecorder"));

        press(exam.findViewById(R.id.left_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle(0);
        // Quitting through the dialog must leave the recorder's mRecorder null, i.e. the
        // microphone released.
        assertNull(field(recorder, mediaRecorder.class, "mRecorder"));
        assertStarted(MainActivity.class);
        controller.destroy();
    }

    @Test
    public void quittingPart3InTheSecondAfterItsIntroductionClipGoesHome() throws Exception {
        ActivityController<part3_Activity> controller = Robolectric.buildActivity(part3_Activity.class).setup();
        part3_Activity exam = controller.get();
        Part3_BaseFragment introduction = (Part3_BaseFragment) shown(exam);
        // Waits until the introduction fragment's m field is set, then idle(CLIP) runs the clip to
        // its end, so the quit lands in the second that follows it.
        waitFor(() -> field(introduction, Part3_BaseFragment.class, "m") != null, 10);
        idle(CLIP);

        press(exam.findViewById(R.id.left_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // idle(1100) covers that second; whatever was scheduled for it must not bring up the
        // recording layout once the app has gone home.
        idle(1100);
        assertStarted(MainActivity.class);
        assertNull(exam.findViewById(R.id.lay_part1_exam_recording_inner));
        controller.destroy();
    }

    @Test
    public void recreatedExamsShowTheirClock() {
        for (Class<? extends footerActivity> cls : Arrays.asList(part1_Activity.class, part2_Activity.class)) {
            // recreate() rebuilds each exam as after a configuration change; the chronometer must
            // still be visible afterwards.
            ActivityController<? extends footerActivity> controller = Robolectric.buildActivity(cls).setup().recreate();
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.chronometer).getVisibility());
            // Each controller is fully torn down before the next class is built.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void leavingPart1DuringAPauseStartsNoClipAfterwards() {
        // the second before the introduction's first clip
        ActivityController<part1_Activity> controller = Robolectric.buildActivity(part1_Activity.class).setup();
        Fragment introduction = shown(controller.get());
        // The activity is destroyed before the first clip starts; idle(1100) passes the moment the
        // clip was due, and the m field must stay null.
        controller.pause().stop().destroy();
        idle(1100);
        assertNull(field(introduction, Part1_BaseFragment.class, "m"));

        // the three seconds to read the first question
        controller = Robolectric.buildActivity(part1_Activity.class).setup();
        // The second case jumps to the first question and destroys the activity during its three
        // reading seconds; idle(3100) runs past them.
        controller.get().gotoFirstFragment();
        idle(0);
        Fragment question = shown(controller.get());
        controller.pause().stop().destroy();
        idle(3100);
        assertNull(field(question, Part1_BaseFragment.class, "m"));
    }

    /**
     * Builds part 2 and waits until the topic card is on screen, the shared starting point of both
     * cases below.
     */
    private static ActivityController<part2_Activity> part2AtItsTopicCard() throws InterruptedException {
        ActivityController<part2_Activity> controller = Robolectric.buildActivity(part2_Activity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.img_part2_book) != null, 15);
        return controller;
    }

    @Test
    public void leavingPart2DuringAPauseStartsNoCountdownAfterwards() throws Exception {
        // the three seconds before the topic's clip
        ActivityController<part2_Activity> controller = part2AtItsTopicCard();
        Fragment prepare = shown(controller.get());
        controller.pause().stop().destroy();
        // idle(6000) runs past both the three-second pause and the point where the preparation
        // countdown would start; mTimer must stay null.
        idle(6000);
        assertNull(field(prepare, Part2_PrepareFragment.class, "mTimer"));

        // the three seconds before the follow-up question
        ActivityController<part2_Activity> second = part2AtItsTopicCard();
        part2_Activity exam = second.get();
        // The preparation countdown must be running before the jump to the follow-up, so that step
        // is reached the way the flow reaches it.
        waitFor(() -> text(exam, R.id.txt_part1_exam_big_timer).matches("\\d+"), 15);
        exam.gotoFollowUpFragment();
        idle(0);
        Fragment followUp = shown(exam);
        second.pause().stop().destroy();
        // idle(7000) passes the follow-up's three seconds and the start of its answer timer;
        // mTimer must stay null.
        idle(7000);
        assertNull(field(followUp, Part2_FollowUpFragment.class, "mTimer"));
    }

    @Test
    public void leavingDuringThePart3FollowUpAnswerStopsTheMicrophone() throws Exception {
        ActivityController<part3_Activity> controller = Robolectric.buildActivity(part3_Activity.class).setup();
        mediaRecorder recorder = recorderOfThePart3FollowUp(controller.get());
        // Destroying through the lifecycle, without the quit dialog, must release the microphone
        // as well.
        controller.pause().stop().destroy();
        assertNull(field(recorder, mediaRecorder.class, "mRecorder"));
    }
}
