package com.prirovan.connector.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * Access to the log directory and its files
 */
public class FileUtil {

    public static final String LOG_DIRECTORY = "c1_logs";

    public static File getLogDirectory(Context context) {
        return new File(context.getFilesDir(), LOG_DIRECTORY);
    }

    public static File createLogDirectory(Context context) {
        File directory = getLogDirectory(context);
        // The result is ignored; mkdirs also returns false when the directory already exists.
        directory.mkdirs();
        return directory;
    }

    /**
     * @param context the context to use
     * @return the log files, newest first
     */
    public static File[] getLogFiles(Context context) {
        File[] files = getLogDirectory(context).listFiles();
        // listFiles returns null when the directory is missing or unreadable; an empty array is
        // returned instead.
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // Arguments are swapped so the newest file comes first.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        return files;
    }

    /**
     * Deletes the log files beyond the newest maximumCount and those older than maximumAgeDays
     *
     * @param context        the context to use
     * @param maximumCount   how many files are kept, 0 for no limit
     * @param maximumAgeDays how many days a file is kept, 0 for no limit
     */
    public static void deleteOutdatedLogFiles(Context context, int maximumCount, int maximumAgeDays) {
        // Cutoff time; with maximumAgeDays 7 it is now minus 604,800,000 ms. Ignored when
        // maximumAgeDays is 0.
        long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maximumAgeDays);
        File[] files = getLogFiles(context);
        for (int i = 0; i < files.length; i++) {
            // Files are newest first, so with maximumCount 5 the indexes 5 and up are deleted.
            if ((maximumCount > 0 && i >= maximumCount)
                    || (maximumAgeDays > 0 && files[i].lastModified() < oldest)) {
                // A failed delete is ignored; the file stays until a later run.
                files[i].delete();
            }
        }
    }

    public static String getStringFromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole file is buffered and decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, including a missing file, gives null.
            return null;
        }
    }
}
