/*
 * File helpers for copying a bundled asset to storage once, testing whether a path exists, joining
 * several recorded audio files into one, and deleting a list of recordings. combinePCMFiles relies
 * on checkExistFile to skip missing inputs and on deleteFiles to remove its sources afterwards.
 * Every path is built by plain string concatenation, so any folder argument must already end with
 * a separator.
 */
package com.obberex.lite.miniielts.common.activity.manager.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Copies in 2048-byte chunks. An existing target is left untouched, so calling this again is
     * cheap and never refreshes a changed asset.
     */
    public static void copyAssetFileToSDCard(Context context,
                                             String sourceFileName, String targetFileName) {
        File oFile = new File(targetFileName);
        // if exist file, not overwrite
        if (oFile.exists()) {
            return;
        }
        AssetManager assetMng = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetMng.open(sourceFileName);
            if (is == null) {
                return;
            }
            fos = new FileOutputStream(targetFileName);
            byte buf[] = new byte[2048];
            int nLen = 0;
            while ((nLen = is.read(buf)) > -1) {
                fos.write(buf, 0, nLen);
            }

        } catch (Exception ex) {
            // A part-written copy would count as done on the next call, so it goes.
            oFile.delete();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * check exist file or not.
     *
     * @param filePath
     * @return
     */
    public static final boolean checkExistFile(String filePath) {
        if (filePath == null || filePath.length() < 1) {
            return false;
        }
        File srcFile;
        try {
            srcFile = new File(filePath);
        } catch (Exception e) {
            return false;
        }
        return srcFile.exists();
    }

    /**
     * use for combine multiple PCM Audio files.
     *
     * @param audiofiles
     * @param fileName
     * @param folderName
     */
    public static void combinePCMFiles(Context context, ArrayList<String> audiofiles,
                                       String fileName, String folderName, String recFolder, int length) {
        String filePath;
        long totalAudioLen = 0;
        try {
            // With recFolder "/x/" and fileName "a.amr" the output is "/x/a.amr". Without the
            // trailing slash, the two parts would run together.
            filePath = recFolder + fileName;

            // The output is opened, and any existing file truncated, before the inputs are
            // checked. Missing inputs are simply skipped, so the result holds only the files that
            // exist.
            final FileOutputStream out = new FileOutputStream(filePath);

            for (int i = 0; i < audiofiles.size(); i++) {
                String readDir = folderName + audiofiles.get(i);
                if (checkExistFile(readDir)) {
                    FileInputStream in = new FileInputStream(readDir);
                    long mTotalAudioLen = in.getChannel().size();
                    totalAudioLen += mTotalAudioLen;
                    if (in != null) {
                        // later files skip their 6-byte header
                        if (i > 0) {
                            in.skip(6);
                            mTotalAudioLen -= 6;
                        }
                        // The buffer shrinks so the last write covers only the bytes left. For
                        // example, with length 4096 and a later file of 10000 bytes, 9994 remain
                        // after the header. After two reads, 1802 remain, the buffer becomes 1802
                        // bytes, and the next pass drops the count to zero or below and stops.
                        byte[] buffer = new byte[length];
                        if (mTotalAudioLen < length) {
                            buffer = new byte[(int) mTotalAudioLen];
                        }
                        while (in.read(buffer) != -1) {
                            out.write(buffer);
                            mTotalAudioLen -= length;
                            if (mTotalAudioLen <= 0) {
                                break;
                            }
                            if (mTotalAudioLen < length) {
                                buffer = new byte[(int) mTotalAudioLen];
                            }
                        }
                    }
                    in.close();
                }
            }

            out.close();

            // The source pieces are deleted only when the output is written somewhere other than
            // the saved-audio folder. Combining straight into that folder keeps the pieces.
            String savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + Const.AUDIO_SAVE_FOLDER + "/";
            if (!recFolder.equals(savePath)) {
                deleteFiles(audiofiles, folderName);
            }
        } catch (Exception e) {
            // Any failure is reported only as a short toast showing the exception text, and the
            // method then returns normally.
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * use for delete file in array
     *
     * @param fileName
     */
    public static void deleteFiles(ArrayList<String> fileName, String folderName) {
        // An empty folder name or an empty list deletes nothing, and names whose files do not
        // exist are skipped.
        if (!folderName.equals("")) {
            if (fileName.size() != 0) {
                for (int row = 0; row < fileName.size(); row++) {
                    String recordedAudioPath = folderName + fileName.get(row);
                    if (checkExistFile(recordedAudioPath)) {
                        File file = new File(recordedAudioPath);
                        file.delete();
                    }
                }
            }
        }
    }
}
