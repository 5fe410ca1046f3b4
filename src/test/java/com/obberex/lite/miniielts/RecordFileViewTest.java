/*
 * Drives the recordings screen through Robolectric against AMR files written into
 * Audio/Saved_Audio on external storage, checking the list, selection, playback, deletion, leaving
 * the screen and teardown. The files are written before the activity is set up, and the list count
 * is asserted right after setup. Where the views do not show the state, the tests read the
 * activity's private fields through the base class's field helper: the path array, the recorder,
 * the duration handler and its runnable.
 */
package com.obberex.lite.miniielts;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.main.RecordFileViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The recording files screen, started with part=three as its registration allows.
 */
public class RecordFileViewTest extends AppTestCase {

    /**
     * List positions are looked up in this array instead of assumed, so the click and checkbox
     * steps rely on the array and the list rows sharing one order.
     */
    private static String[] paths(RecordFileViewActivity screen) {
        return (String[]) field(screen, RecordFileViewActivity.class, "FilePathStrings");
    }

    private static mediaRecorder recorder(RecordFileViewActivity screen) {
        return (mediaRecorder) field(screen, RecordFileViewActivity.class, "my_mediaRecorder");
    }

    @Test
    public void listsPlaysAndDeletesTheCheckedSavedRecordings() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "Audio/Saved_Audio");
        saved.mkdirs();
        for (String name : Arrays.asList("first.amr", "second.amr", "third.amr")) {
            // Each file holds only the six-byte AMR header and no audio frames, so playback has
            // nothing to play and both times shown stay at zero.
            Files.write(new File(saved, name).toPath(), "#!AMR\n".getBytes());
        }
        // The part extra "three" decides where the left button leads, checked at the end of the
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordFileViewActivity.class).putExtra("part", "three");
        RecordFileViewActivity screen = Robolectric.buildActivity(RecordFileViewActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.recordfilelistview);
        assertEquals(3, list.getAdapter().getCount());

        // Finds the row that shows first.amr, so the test does not depend on the order in which
        // the files are listed.
        int first = Arrays.asList(paths(screen)).indexOf(new File(saved, "first.amr").getAbsolutePath());
        list.performItemClick(list.getChildAt(first), first, first);
        // The label shows the file name without its ".amr" extension.
        assertEquals("first", ((TextView) screen.findViewById(R.id.txt_playing_file)).getText().toString());
        press(screen.findViewById(R.id.img_part1_complete_play_button));
        assertTrue(recorder(screen).isPlaying);
        idle(300);
        assertEquals("00:00", ((TextView) screen.findViewById(R.id.txt_part1_complete_elapsed_time)).getText().toString());
        assertEquals("/ 00:00", ((TextView) screen.findViewById(R.id.txt_part1_complete_total_time)).getText().toString());
        // After a whole clip length has passed the recorder reports it is no longer playing.
        idle(CLIP);
        assertFalse(recorder(screen).isPlaying);

        // check one file other than the selected one and delete it
        int other = first == 0 ? 1 : 0;
        ((CheckBox) list.getChildAt(other).findViewById(R.id.chk_box)).setChecked(true);
        // The path is read before the delete because the list and its array are rebuilt
        // afterwards.
        String deleted = paths(screen)[other];
        press(screen.findViewById(R.id.center_img));
        assertFalse(new File(deleted).exists());
        // One checked file out of three leaves two rows.
        assertEquals(2, list.getAdapter().getCount());

        press(screen.findViewById(R.id.left_img));
        assertStarted(part3_completeActivity.class);
    }

    @Test
    public void playbackSeeksOnlyWhenDraggedAndStopsWithDeleteAndWithTheScreen() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "Audio/Saved_Audio");
        saved.mkdirs();
        // A single file is enough here, and the part extra is "two" rather than three.
        Files.write(new File(saved, "only.amr").toPath(), "#!AMR\n".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordFileViewActivity.class).putExtra("part", "two");
        ActivityController<RecordFileViewActivity> controller = Robolectric.buildActivity(RecordFileViewActivity.class, intent).setup();
        RecordFileViewActivity screen = controller.get();
        press(screen.findViewById(R.id.img_part1_complete_play_button));
        mediaRecorder playing = recorder(screen);
        // A one-element array lets the lambda below count seeks, since a captured local must be
        // effectively final.
        int[] seeks = {0};
        ((MediaPlayer) field(playing, mediaRecorder.class, "mPlayer")).setOnSeekCompleteListener(player -> seeks[0]++);
        idle(300);
        // Playing without dragging the seek bar must not seek the player at all.
        assertEquals(0, seeks[0]);

        // playing again, then delete with nothing checked: the list is rebuilt and the old
        // player stops
        press(screen.findViewById(R.id.img_part1_complete_play_button));
        assertTrue(playing.isPlaying);
        press(screen.findViewById(R.id.center_img));
        assertFalse(playing.isPlaying);

        // Tearing down the whole lifecycle must take the pending seek bar update off the handler.
        controller.pause().stop().destroy();
        Handler handler = (Handler) field(screen, RecordFileViewActivity.class, "durationHandler");
        assertFalse(handler.hasCallbacks((Runnable) field(screen, RecordFileViewActivity.class, "updateSeekBarTime")));
    }
}
