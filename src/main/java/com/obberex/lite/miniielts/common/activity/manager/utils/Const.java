/*
 * String constants shared across the app. They cover recording file extensions and storage
 * folders, preference keys for settings, language codes, page markers for the test parts, theme
 * names, per-part recording name keys, names of bundled audio files, and the labels of dialog
 * choices.
 */
package com.obberex.lite.miniielts.common.activity.manager.utils;

public class Const {
    /**
     * define new version of app
     */
    public static final String VERSION = "com";
    /**
     * define lite version
     */
    public static final String LITE = "com";

    /**
     * File extensions for recorded audio. Each one includes its leading dot, so it can be appended
     * directly to a base name.
     */
    public static final String AUDIO_RECORDER_FILE_EXT = ".amr";
    public static final String AUDIO_RECORDER_FILE_EXT_AAC = ".aac";
    public static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    /**
     * These folders are relative paths without a leading slash. Callers prefix a storage root and
     * a separator. FileUtils.combinePCMFiles, for example, builds the save path as the external
     * storage root plus "/" plus AUDIO_SAVE_FOLDER plus "/".
     */
    public static final String AUDIO_RECORDER_FOLDER = "Audio/Recorded";
    public static final String TEMP_RECORDER_FOLDER = "Audio/Xcolta_temp";
    public static final String AUDIO_SAVE_FOLDER = "Audio/Saved_Audio";
    /**
     * Unlike the folders above, this one ends in a slash, so a file name can be joined to it
     * directly.
     */
    public static final String MINI_FOLDER = "Audio/";
    public static final String BACK_FLAG = "BACK_FLAG";
    // for setting
    public static final String TEXT_SIZE_1 = "text_size-1";
    /**
     * These are keys naming settings, not the settings' values.
     */
    public static final String TEXT_SIZE_2 = "text_size-2";
    public static final String PROBLEM_FOR_2_3 = "problem_for_2_3";
    public static final String BUTTON_FADE_TIME = "button_fade_time";

    // language
    public static final String LANGUAGE = "language";
    /**
     * Two-letter language codes stored under the LANGUAGE key.
     */
    public static final String ENGLISH = "EN";
    public static final String CHINESE = "CH";
    public static final String JAPANESE = "JP";
    public static final String INDONESIA = "IN";
    // text size
    public static final String ORIGINAL = "original";
    // for audio
    public static final String HOLDING_AUDIO = "Holding Screen.wav";
    // for count which page user is on
    public static final String PAGE_INTRO = "PAGE_INTRO";
    /**
     * Markers for the test part the user is currently on, following the introduction page.
     */
    public static final String PAGE_PART1 = "PAGE_PART1";
    public static final String PAGE_PART2 = "PAGE_PART2";
    public static final String PAGE_PART3 = "PAGE_PART3";

    // theme
    public static final String BROWN = "brown";
    /**
     * Theme names, stored as lowercase words.
     */
    public static final String PINK = "pink";
    public static final String BLUE = "blue";
    // for record
    public static final String SAVE_FILE_PREFIX = "SAVE_FILE_PREFIX";
    // for part1
    public static final String REC_NAME_PART1_TOPIC1 = "part1_topic1";
    /**
     * Base names for recordings of each part-one topic. The two keys below name stored values
     * rather than files.
     */
    public static final String REC_NAME_PART1_TOPIC2 = "part1_topic2";
    public static final String REC_NAME_PART1_TOPIC3 = "part1_topic3";
    public static final String PART1_TOPIC2_NO = "part1_topic2_no";
    public static final String PART1_REC_FILE_NAME = "part1_rec_file_name";
    // for part2
    public static final String PART2_TOPIC2_NO = "PART2_TOPIC2_NO";
    /**
     * Audio file names contain spaces and the .wav extension, so they must be used exactly as
     * written.
     */
    public static final String PART2_HOLDING_AUDIO = "Holding Screen Part2.wav";
    public static final String PART2_TEACHER_TALKING_AUDIO = "Pre-Speaking Screen Part2.wav";
    public static final String PART2_REC_FILE_NAME = "part2_rec_file_name";
    public static final String PART2_REC_TEMP = "part2_temp";
    public static final String PART2_FQ_AUDIO = "Thank you Part2.wav";
    public static final String PART2_INTRODUCTION_AUDIO = "Introduction Part2.wav";
    // for part3
    public static final String PART3_REC_FILE_NAME = "part3_rec_file_name";
    /**
     * Temporary recording names for parts two and three, kept apart from their final file name
     * keys.
     */
    public static final String PART3_REC_TEMP = "part3_temp";
    public static final String PART3_HOLDING_AUDIO = "Holding Screen Part3.wav";
    public static final String PART3_THANK_YOU = "Thank you Part3.wav";
    public static final String PART3_INTRODUCTION_AUDIO = "Introduction Part3.wav";

    // for introduction
    public static final String AUDIO_INTRODUCTION_FIRST = "Introduction 1.wav";
    /**
     * The two introduction clips are numbered in the order they play.
     */
    public static final String AUDIO_INTRODUCTION_SECOND = "Introduction 2.wav";

    // alert dialog selection
    public static final String YES = "Yes";
    /**
     * Text shown on, and compared against, the two choices of an alert dialog.
     */
    public static final String NO = "No";
}
