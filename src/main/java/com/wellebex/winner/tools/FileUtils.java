/*
 * Keeps one process-wide instance that appends text to named files in the app's private logs
 * directory and can delete them all. Both methods lock that same instance, so a clear never runs
 * in the middle of an append.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.util.Log;

import com.wellebex.winner.application.base.WinnerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the message services' log lines to files in the app's log folder; clear empties it when
 * the user leaves.
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private static final FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    public synchronized void writeLog(String fileName, String text) {
        File file = new File(logFolder(), fileName);
        FileWriter writer = null;
        try {
            // The true flag appends to an existing file or creates a new one; an IOException is
            // logged here rather than thrown to the caller.
            writer = new FileWriter(file, true);
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (writer != null) {
                try {
                    // Closing in finally releases the file even when the write failed.
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public synchronized void clear() {
        // listFiles gives null when the folder cannot be read, which leaves nothing to delete.
        File[] files = logFolder().listFiles();
        if (files != null) {
            // Only the folder's direct entries are deleted; the folder itself stays.
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File logFolder() {
        // getDir creates the private folder on first use, so writeLog needs no separate setup
        // call.
        return WinnerApplication.getInstance().getDir("logs", Context.MODE_PRIVATE);
    }
}
