/*
 * Lists the recordings in the Saved_Audio folder of external storage and plays the one the user
 * picks, with theme and navigation set by the "part" extra ("one", "two" or "three"). onCreate
 * binds the views, sizes them, applies the part's theme and chooses m_seekBar, loads the folder
 * into the list, and then wires the touch handlers; later steps depend on this order. Play and
 * pause both go through a single mediaRecorder, and _pauseTime carries the resume point from
 * stopPlayPart1Rec to PlayPart1Rec. A runnable on durationHandler reposts itself and copies the
 * player's position onto the seek bar and the elapsed-time label every 100 ms. The delete button
 * removes checked files and rebuilds the list, and back returns to the matching part's completion
 * screen.
 */
package com.obberex.lite.miniielts.main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.ListAdapter.LazyAdapter;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;
import com.obberex.lite.miniielts.footerActivity;
import com.obberex.lite.miniielts.part1_completeActivity;
import com.obberex.lite.miniielts.part2_completeActivity;
import com.obberex.lite.miniielts.part3_completeActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RecordFileViewActivity extends footerActivity {

    ImageView m_img_part1_complete_play_button;
    RelativeLayout m_lay_seekbar, m_background;
    SeekBar m_part1_completeseekbar,m_part2_completeseekbar,m_part3_completeseekbar, m_seekBar;
    mediaRecorder  my_mediaRecorder;
    TextView m_txt_part1_complete_elapsed_time, m_txt_part1_complete_total_time,m_record_title,m_txt_playing_file;
    ImageView m_img_part1_pause;
    ListView m_recordfilelistview;
    /**
     * playingFileName and playingFilePath name the file that Play will open. They are always set
     * together, either by InitData (the last listed file) or by a row tap.
     */
    String playingFileName,playingFilePath,part;
    String path = "";
    private File[] listFile;
    /**
     * FileNameStrings and FilePathStrings are parallel arrays indexed by list position and rebuilt
     * on each InitData. The row tap and the delete loop both index them by adapter position.
     */
    private String[] FileNameStrings;
    private String[] FilePathStrings;
    LazyAdapter adapter;
    /**
     * The resume point in milliseconds. stopPlayPart1Rec records it, PlayPart1Rec seeks to it when
     * it is non-zero, and a new row tap resets it to 0.
     */
    int _pauseTime = 0;
    /**
     * Both values are milliseconds. finalTime is the current file's duration and is also the seek
     * bar's maximum.
     */
    private double timeElapsed = 0, finalTime = 0;
    long timeRemaining;


    /**
     * Created together with the activity, so its runnables run on the main thread and may touch
     * views.
     */
    private Handler durationHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.recordfileview_layout);
        Intent i= getIntent();
        // The "part" extra must be present, because InitView and gotoBacK both branch on it.
        part=i.getExtras().getString("part");
        // Order matters here. Views are bound first. InitView must set m_seekBar and InitData must
        // create my_mediaRecorder before any InitEvent handler can call play or stop.
        findView();
        layoutControls();
        InitView();
        InitData();
        InitEvent();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending refresh so the runnable, which reposts itself, stops updating views
        // once the activity is gone.
        durationHandler.removeCallbacks(updateSeekBarTime);
    }
    protected void InitData()
    {
        // The old player stops first, so a rebuild after delete leaves nothing playing behind.
        if (my_mediaRecorder != null) {
            my_mediaRecorder.stopMedia();
        }
        // A fresh player is made on each load. The seek listener, play, pause and delete all use
        // whichever instance this field holds at the time.
        my_mediaRecorder = new mediaRecorder(this);
        // Each load starts in the stopped state, with the play button shown and the pause button
        // hidden.
        m_img_part1_complete_play_button.setVisibility(View.VISIBLE);
        m_img_part1_pause.setVisibility(View.INVISIBLE);
        //Load data from /Audio/Saved_Audio to list view
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio/Saved_Audio/";
        File file = new File(path);
        // The arrays start empty, so if the folder is missing the adapter block below is skipped.
        FileNameStrings = new String [0];
        FilePathStrings = new String[0];
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // A folder that can't be read lists as null, and shows as empty.
            if (listFile == null) {
                listFile = new File[0];
            }
            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];

            // Each pass overwrites the playing file, so after the loop it holds the last entry
            // listFiles returned. That entry becomes the default selection.
            for (int i = 0; i < listFile.length; i++) {

                FilePathStrings [i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();
                playingFileName=FileNameStrings[i];
                playingFilePath=FilePathStrings[i];
            }
            // An empty folder leaves no file name to show
            if (playingFileName != null) {
                // Drops the last four characters as the extension, so "take1.m4a" shows as
                // "take1".
                String displayName = playingFileName.substring(0, playingFileName.length() - 4);
                m_txt_playing_file.setText(displayName);
            }
        }

        // With no files, the list's adapter and click listener are left as they were.
        if (FileNameStrings.length!=0) {
            // Binding Data
            adapter = new LazyAdapter(RecordFileViewActivity.this,FilePathStrings,FileNameStrings);
            m_recordfilelistview.setAdapter(adapter);
            m_recordfilelistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            m_recordfilelistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // Only the visible rows exist as child views
                    int count = parent.getChildCount();
                    for (int x = 0; x < count; x++) {
                        parent.getChildAt(x).setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    // The adapter position maps to a child index by subtracting the first visible
                    // position. For example, if rows 5 and up are on screen, tapping row 7
                    // highlights child 2.
                    parent.getChildAt(position - parent.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.select_color));
                    String displayName = FileNameStrings[position].substring(0, FileNameStrings[position].length() - 4);
                    m_txt_playing_file.setText(displayName);
                    playingFileName = FileNameStrings[position];
                    playingFilePath = FilePathStrings[position];
                    // Stopping writes the old file's position into _pauseTime. The reset to 0 must
                    // come after it so the new file starts from the beginning.
                    stopPlayPart1Rec();
                    _pauseTime = 0;

                    m_img_part1_complete_play_button.setVisibility(View.VISIBLE);
                    m_img_part1_pause.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    protected void findView(){
        // Lets the base class bind its own views first. m_left_img and m_center_img, used later,
        // are inherited fields.
        super.findViews();
        m_background = (RelativeLayout) findViewById(R.id.background);
        m_record_title = (TextView)findViewById(R.id.record_title);
        m_recordfilelistview=(ListView)findViewById(R.id.recordfilelistview);
        m_lay_seekbar =(RelativeLayout) findViewById(R.id.lay_seekbar);
        m_txt_playing_file = (TextView)findViewById(R.id.txt_playing_file);
        m_img_part1_complete_play_button = (ImageView) findViewById(R.id.img_part1_complete_play_button);
        m_part1_completeseekbar=(SeekBar)findViewById(R.id.part1_completeseekbar);
        m_part2_completeseekbar=(SeekBar)findViewById(R.id.part2_completeseekbar);
        m_part3_completeseekbar=(SeekBar)findViewById(R.id.part3_completeseekbar);
        m_img_part1_pause = (ImageView) findViewById(R.id.img_part1_pause);
        m_txt_part1_complete_elapsed_time = (TextView) findViewById(R.id.txt_part1_complete_elapsed_time);
        m_txt_part1_complete_total_time = (TextView) findViewById(R.id.txt_part1_complete_total_time);
    }
    @Override
    protected void layoutControls() {
        super.layoutControls();
        int topic_subject_size = LayoutUtils.getHeight(47);
        m_record_title.setText("Recording Files");
        m_record_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, topic_subject_size);
        LayoutUtils.setMargin(m_record_title, 0, 60, 0, 20, true);

        //listview width=screen*0.8
        int sbWidth=(int)(ScreenAdapter.getDeviceWidth()*0.8);
        ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams) m_recordfilelistview.getLayoutParams();
        mlp.width=sbWidth;

        LayoutUtils.setMargin(m_recordfilelistview, 0, 40, 0, 50, true);
        LayoutUtils.setSize(m_lay_seekbar, 580, 109, true);
        LayoutUtils.setMargin(m_lay_seekbar, 0, 15, 0, 25, true);
        LayoutUtils.setSize(m_part1_completeseekbar, 527, 43, true);
        LayoutUtils.setMargin(m_part1_completeseekbar, 0, 15, 0, 15, true);
        LayoutUtils.setSize(m_part2_completeseekbar, 527, 43, true);
        LayoutUtils.setMargin(m_part2_completeseekbar, 0, 15, 0, 15, true);
        LayoutUtils.setSize(m_part3_completeseekbar, 580, 43, true);
        LayoutUtils.setMargin(m_part3_completeseekbar, 0, 15, 0, 15, true);
        // Text sizes are pixel values read from the preferences written in MyApplication, with 20
        // used if the key is absent.
        int filename_size = DataUtils.getPreference("text_size-1", 20);
        m_txt_playing_file.setTextSize(TypedValue.COMPLEX_UNIT_PX, filename_size);
        LayoutUtils.setMargin(m_txt_playing_file, 0, 5, 0, 0, true);
        LayoutUtils.setSize(m_img_part1_complete_play_button, 43, 49, true);
        LayoutUtils.setMargin(m_img_part1_complete_play_button, 20, 0, 20, 0, true);
        LayoutUtils.setSize(m_img_part1_pause, 43, 49, true);
        LayoutUtils.setMargin(m_img_part1_pause, 20, 0, 20, 0, true);
        LayoutUtils.setSize(m_part1_completeseekbar, 527, 43, true);
        // The time labels use 65% of that size, truncated, so the fallback 20 gives 13 px.
        int textSize =(int) (DataUtils.getPreference("text_size-1", 20)*0.65);
        m_txt_part1_complete_elapsed_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        m_txt_part1_complete_total_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutUtils.setMargin(m_txt_part1_complete_total_time, 0, 0, 20, 0, true);

        // The footer's left and center images become back and delete; InitEvent sets their
        // handlers.
        m_left_img.setImageResource(R.drawable.back);
        m_center_img.setImageResource(R.drawable.delete);
    }
    protected void InitView(){
        // Chooses the theme and which of the three seek bars is visible. m_seekBar then refers to
        // the visible bar, and every later progress call goes through it. A part other than "one",
        // "two" or "three" leaves m_seekBar null, and the listener call below then throws
        // NullPointerException.
        switch (part){
            case "one":
                m_background.setBackgroundResource(R.drawable.background_yellow);
                m_img_part1_complete_play_button.setImageResource(R.drawable.part1_complete_play_button);
                m_part1_completeseekbar.setVisibility(View.VISIBLE);
                m_part2_completeseekbar.setVisibility(View.INVISIBLE);
                m_part3_completeseekbar.setVisibility(View.INVISIBLE);
                m_seekBar = m_part1_completeseekbar;
                m_img_part1_pause.setImageResource(R.drawable.part1_pause_button);
                break;
            case "two":
                m_background.setBackgroundResource(R.drawable.part2_background_blue);
                m_img_part1_complete_play_button.setImageResource(R.drawable.part2_play_button);
                m_part1_completeseekbar.setVisibility(View.INVISIBLE);
                m_part2_completeseekbar.setVisibility(View.VISIBLE);
                m_part3_completeseekbar.setVisibility(View.INVISIBLE);
                m_seekBar = m_part2_completeseekbar;
                m_img_part1_pause.setImageResource(R.drawable.part2_complete_pause);
                break;
            case "three":
                m_background.setBackgroundResource(R.drawable.background_pink);
                m_img_part1_complete_play_button.setImageResource(R.drawable.part3_play_button);
                m_part1_completeseekbar.setVisibility(View.INVISIBLE);
                m_part2_completeseekbar.setVisibility(View.INVISIBLE);
                m_part3_completeseekbar.setVisibility(View.VISIBLE);
                m_seekBar = m_part3_completeseekbar;
                m_img_part1_pause.setImageResource(R.drawable.part3_pause);
                break;
        }

        m_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Only dragging seeks; the refresh loop's setProgress calls come with fromUser false.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser && my_mediaRecorder != null) {
                    my_mediaRecorder.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    @Override
    protected void InitEvent(){
        super.InitEvent();
        //Button fade parameters
        final int fade_duration = DataUtils.getPreference("button_fade_time", 0);
        m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Back acts on press rather than release, and returning true consumes the rest of
                // the gesture on this view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        gotoBacK();
                    default:
                        break;
                }
                return true;
            }
        });
        //Button action
        m_img_part1_complete_play_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The animators are built on every touch event but are only started on press and
                // release.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_img_part1_complete_play_button, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_img_part1_complete_play_button, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);
                switch (event.getAction()) {
                    // Press dims the button, starts playback and swaps in the pause button;
                    // release restores full alpha.
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        PlayPart1Rec();
                        m_img_part1_complete_play_button.setVisibility(View.INVISIBLE);
                        m_img_part1_pause.setVisibility(View.VISIBLE);


                        break;

                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                    default:
                        break;


                }
                return true;
            }
        });

        m_img_part1_pause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_img_part1_pause, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_img_part1_pause, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        // Pausing saves the position in _pauseTime, so the next play resumes from
                        // there, and the refresh loop keeps showing that position while stopped.
                        stopPlayPart1Rec();
                        m_img_part1_complete_play_button.setVisibility(View.VISIBLE);
                        m_img_part1_pause.setVisibility(View.INVISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                    default:
                        break;
                }
                return true;
            }
        });

        m_center_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //Deleting record files which are checked, except the one selected for playing
                        if (adapter != null) {
                            for (int i = 0; i < FileNameStrings.length; i++) {
                                // The adapter's check state is looked up with the same index as
                                // FileNameStrings and FilePathStrings.
                                if (adapter.mStateCheck.get(i) == true) {
                                    if(!(FileNameStrings[i].equals(playingFileName))) {
                                        String filePath = FilePathStrings[i];
                                        File file = new File(filePath);
                                        // If the removal fails, the file shows up again when the
                                        // list is rebuilt.
                                        file.delete();
                                    }
                                }
                            }
                        }
                        // Rebuilding makes a new player and resets the default selection to the
                        // last listed file. The stop that follows then runs on the new player and
                        // writes its position into _pauseTime.
                        InitData();
                        stopPlayPart1Rec();

                    default:
                        break;
                }
                return true;
            }
        });
    }

    protected void stopPlayPart1Rec() {
        // Captures the position first so PlayPart1Rec can resume from it, then shows it on the
        // seek bar. my_mediaRecorder must already exist, which InitData ensures.
        _pauseTime = my_mediaRecorder.getCurrentPosition();

        my_mediaRecorder.stopMedia();
        m_seekBar.setProgress(_pauseTime);
    }
    public void initializeViews() {
        finalTime = my_mediaRecorder.getDuration();
        // Progress values are in milliseconds, because the maximum is the duration.
        m_seekBar.setMax((int) finalTime);

        // Seconds are the remainder after whole minutes. For example, 125000 ms gives 2 minutes
        // and 125 - 120 = 5 seconds, shown as "/ 02:05".
        m_txt_part1_complete_total_time.setText(String.format("/ %1$02d:%2$02d",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
    }

    public void PlayPart1Rec(){
        String filefullpath = playingFilePath;
        // playMedia runs before initializeViews so that the duration read there belongs to the new
        // file.
        my_mediaRecorder.playMedia(filefullpath);
        // When completed playing, show listen button, hide pause button
        my_mediaRecorder.setOnMyCompleteLister(completionListener);

        initializeViews();
        // A non-zero _pauseTime means resume, so the player seeks to it; 0 plays from the start.
        if (_pauseTime != 0) {
            my_mediaRecorder.seekTo(_pauseTime);
            m_seekBar.setProgress(_pauseTime);
        }

        // The bar starts from the player's reported position, before the first refresh tick.
        timeElapsed = my_mediaRecorder.getCurrentPosition();
        m_seekBar.setProgress((int) timeElapsed);

        // Starts the 100 ms refresh. The runnable keeps reposting itself whether or not audio is
        // playing, until onDestroy; a pending one is dropped first so presses don't add loops.
        durationHandler.removeCallbacks(updateSeekBarTime);
        durationHandler.postDelayed(updateSeekBarTime, 100);

    }
    /**
     * Runs on the main thread every 100 ms. While audio is playing it shows the player's position;
     * otherwise it shows the saved _pauseTime, so a paused bar stays where it stopped.
     */
    private Runnable updateSeekBarTime = new Runnable() {

        public void run() {
            //get current position
            if (my_mediaRecorder.isPlaying) {
                timeElapsed = my_mediaRecorder.getCurrentPosition();
                //set seekbar progress
                m_seekBar.setProgress((int) timeElapsed);
                //set time remaing
                timeRemaining = (long) (finalTime - timeElapsed);
                // Keeps timeRemaining non-negative, so finalTime 5000 with elapsed 5100 gives 100.
                timeRemaining = Math.abs(timeRemaining);

                // Uses the same minutes and seconds split as the total, so 65400 ms shows "01:05".
                m_txt_part1_complete_elapsed_time.setText(String.format("%1$02d:%2$02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed))));
            } else {
                // While stopped, shows the saved resume point, which is 0 after a new file is
                // picked.
                timeElapsed = _pauseTime;
                //set seekbar progress
                m_seekBar.setProgress((int) timeElapsed);
                //set time remaing
                timeRemaining = (long) (finalTime - timeElapsed);
                timeRemaining = Math.abs(timeRemaining);

                m_txt_part1_complete_elapsed_time.setText(String.format("%1$02d:%2$02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed))));
            }

            //repeat yourself that again in 100 miliseconds
            durationHandler.postDelayed(this, 100);
        }
    };
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // When playback ends, restores the play button and clears isPlaying so the refresh
            // loop switches to _pauseTime. _pauseTime is not updated here, so the bar jumps back
            // to the last stopped position, or to 0.
            Toast.makeText(RecordFileViewActivity.this, "Finished", Toast.LENGTH_SHORT).show();
            m_img_part1_complete_play_button.setVisibility(View.VISIBLE);
            m_img_part1_pause.setVisibility(View.INVISIBLE);
            my_mediaRecorder.isPlaying = false;
        }

    };
    protected void gotoBacK()
    {
        // Stops playback and records the position first, then opens the same part's completion
        // screen with an empty bundle. For an unmatched part no screen is opened, and only the
        // transition call below runs.
        stopPlayPart1Rec();
        Bundle bundle = new Bundle();
        switch(part){
            case "one":
                MYActivityManager.changeActivity(this, part1_completeActivity.class, bundle, false, null);
                break;
            case "two":
                MYActivityManager.changeActivity(this, part2_completeActivity.class, bundle, false, null);
                break;
            case "three":
                MYActivityManager.changeActivity(this, part3_completeActivity.class, bundle, false, null);
                break;
        }
        // Applies the slide-in-left and slide-out-right animations to this switch.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
