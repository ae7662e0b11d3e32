/*
 * Timber tree that turns each accepted message into a JSON object and queues it together with its
 * target. A single background worker appends the queued entries to one JSON array file per target
 * file name. log() only enqueues and does no file I/O itself. The worker blocks for one entry,
 * drains everything else already queued, groups the batch by file, and then rewrites each file
 * with its old array plus the new entries. Writes run under the tree's monitor.
 */
package com.prirovan.connector.sdk.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.model.LogMessageFormatter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {


    public C1LogSettings settings;
    public Context context;
    public ExecutorService executor;

    /**
     * This is the hand-off between log() on any thread and the worker thread; its capacity is
     * Integer.MAX_VALUE.
     */
    public LinkedBlockingQueue<Pair<C1LogTarget, JSONObject>> pendingLogs = new LinkedBlockingQueue<>();

    public FileLoggingTree(Context context, C1LogSettings settings) {
        // A one-thread pool runs a single worker loop, so entries reach each file in the order
        // they were queued.
        executor = Executors.newFixedThreadPool(1);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // take() blocks until an entry arrives, and the loop ends only when an exception
                // escapes, such as an interrupt or an unchecked error while writing. After that
                // the worker has stopped, and later entries stay in the queue.
                try {
                    while (true) {
                        Pair<C1LogTarget, JSONObject> log = pendingLogs.take();
                        writePendingLogs(FileLoggingTree.this, log);
                    }
                } catch (Exception ex) {
                    // Ignore
                }
            }
        };

        // Both fields are assigned before execute(), so the worker thread sees them once it
        // starts.
        this.context = context;
        this.settings = settings;
        executor.execute(runnable);
    }

    /**
     * Groups firstLog and every drained entry by target file, then appends each group to its file.
     * Example: if D for file x is taken and A(x), B(y) and C(x) are still queued, x gets D, A, C
     * appended and y gets B.
     */
    public static void writePendingLogs(FileLoggingTree tree, Pair<C1LogTarget, JSONObject> firstLog) {
        synchronized (tree) {
            Context context = tree.context;
            // A null context throws out of the worker loop and ends it.
            if (context == null) {
                throw new IllegalStateException();
            }

            // Write the new logs
            try {
                File logDirectory = FileUtil.createLogDirectory(context);

                // The map is keyed by File, so targets sharing a file name share one list, and
                // each file is read and written once per batch.
                Map<File, List<JSONObject>> logFilesToEntries = new HashMap<>();

                File logPathToWriteTo = new File(logDirectory, firstLog.first.getFileName());
                if (!logFilesToEntries.containsKey(logPathToWriteTo)) {
                    logFilesToEntries.put(logPathToWriteTo, new ArrayList<JSONObject>());
                }
                logFilesToEntries.get(logPathToWriteTo).add(firstLog.second);

                ArrayList<Pair<C1LogTarget, JSONObject>> pending = new ArrayList<>();
                // drainTo removes everything queued at this moment without blocking; entries added
                // later wait for the next take().
                tree.pendingLogs.drainTo(pending);

                for (Pair<C1LogTarget, JSONObject> pendingLog : pending) {
                    logPathToWriteTo = new File(logDirectory, pendingLog.first.getFileName());

                    if (!logFilesToEntries.containsKey(logPathToWriteTo)) {
                        logFilesToEntries.put(logPathToWriteTo, new ArrayList<JSONObject>());
                    }
                    logFilesToEntries.get(logPathToWriteTo).add(pendingLog.second);
                }

                for (Map.Entry<File, List<JSONObject>> fileToEntriesMapEntry : logFilesToEntries.entrySet()) {
                    // The whole existing array is parsed and the whole file is rewritten, so each
                    // batch costs a full read and write that grows with the file's size.
                    JSONArray array = tree.readJsonArray(fileToEntriesMapEntry.getKey());
                    List<JSONObject> entries = fileToEntriesMapEntry.getValue();
                    for (JSONObject jsonLog : entries) {
                        array.put(jsonLog);
                    }

                    tree.writeJsonArray(fileToEntriesMapEntry.getKey(), array);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All instances compare equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof FileLoggingTree);
    }

    /**
     * Returns an empty array when the file is missing or empty. Malformed content throws
     * JSONException, which the caller catches, leaving that file unchanged.
     */
    public final JSONArray readJsonArray(final File logsFile) throws JSONException {
        JSONArray arr = new JSONArray();

        if (logsFile.exists()) {
            String existingValue = FileUtil.getStringFromFile(logsFile);

            if (!TextUtils.isEmpty(existingValue)) {
                arr = new JSONArray(existingValue);
            }
        }
        return arr;
    }

    /**
     * Truncates the file and rewrites it in full. The replace puts each object after the first on
     * its own line, so [{a},{b}] becomes [{a},\n{b}].
     */
    public final void writeJsonArray(final File logFile, final JSONArray arr) throws IOException {
        FileOutputStream writer = new FileOutputStream(logFile, false);
        writer.write(arr.toString().replace("},", "},\n").getBytes());
        writer.close();
    }

    /**
     * Queues one entry per matching FILE target, each bound for its own target's file name.
     * Nothing is queued while logging is disabled or the context is null.
     */
    @Override
    public void log(final int priority, final String tag, final String message, final Throwable throwable) {
        if (settings.isEnabled() && context != null) {
            for (C1LogTarget target : settings.getTargets()) {
                if (target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, priority)) {
                    JSONObject jsonLog = LogMessageFormatter.getJson(context, priority, message);
                    pendingLogs.add(Pair.create(target, jsonLog));
                }
            }
        }
    }
}
