package com.obberex.lite.miniielts.DBhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's texts and exam topics. The schema and rows ship as assets/database.sql, which
 * onCreate runs statement by statement (each ends with ";" at the end of a line).
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "miniielts.db";
    private static final String DB_FILE = "database.sql";
    private final Context mContext;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DB_FILE), "UTF-8"))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                statement.append(line).append('\n');
                if (line.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The "content" rows of one page in one language, in their stored order. Pages that have one
     * text for all languages keep "" as their language.
     */
    private Cursor getTexts(String page, String language) {
        return getReadableDatabase().rawQuery(
                "SELECT content FROM texts WHERE page = ? AND language = ? ORDER BY _id",
                new String[]{page, language});
    }

    public Cursor getAppInfo(String language) {
        return getTexts("info", language);
    }

    public Cursor getEverydayQuestionsAdvice(String language) {
        return getTexts("part1_advice", language);
    }

    public Cursor getPart2Advice(String language) {
        return getTexts("part2_advice", language);
    }

    public Cursor getPart3Advice(String language) {
        return getTexts("part3_advice", language);
    }

    public Cursor getIntroduction() {
        return getTexts("part1_introduction", "");
    }

    public Cursor getPart2_introduction() {
        return getTexts("part2_introduction", "");
    }

    public Cursor getPart2_pre_talking() {
        return getTexts("part2_pre_talking", "");
    }

    public Cursor getPart3Introduction() {
        return getTexts("part3_introduction", "");
    }

    /**
     * Part 1 topics: the first two rows serve round 1, the rest rounds 2 and 3.
     */
    public Cursor getPart1TopicTile() {
        return getReadableDatabase().rawQuery("SELECT * FROM part1_topic ORDER BY _id", null);
    }

    /**
     * One row per topic, with the part 2 cue card and the part 3 discussion of the same topic.
     */
    public Cursor getPart2_3() {
        return getReadableDatabase().rawQuery("SELECT * FROM part2_3 ORDER BY _id", null);
    }
}
