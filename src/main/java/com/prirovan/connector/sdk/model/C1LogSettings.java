package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log settings of the Connector: whether logging is on, its targets and how many and how old
 * log files are kept (0 stands for no limit).
 */
public class C1LogSettings {

    public boolean enabled;
    public int maximumLogFileCount;
    public int maximumLogFileAgeDays;
    public List<C1LogTarget> targets = new CopyOnWriteArrayList<>();
    public String session = newSession();

    public static String newSession() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaximumLogFileCount() {
        return maximumLogFileCount;
    }

    public void setMaximumLogFileCount(int maximumLogFileCount) {
        this.maximumLogFileCount = maximumLogFileCount;
    }

    public int getMaximumLogFileAgeDays() {
        return maximumLogFileAgeDays;
    }

    public void setMaximumLogFileAgeDays(int maximumLogFileAgeDays) {
        this.maximumLogFileAgeDays = maximumLogFileAgeDays;
    }

    public List<C1LogTarget> getTargets() {
        return targets;
    }

    public void addTarget(C1LogTarget target) {
        target.session = session;
        targets.add(target);
    }

    public void removeTarget(C1LogTarget target) {
        targets.remove(target);
    }

    /**
     * Takes over the values of the given settings (the trees keep logging with this instance)
     *
     * @param settings the settings to take over
     */
    public void reset(C1LogSettings settings) {
        enabled = settings.isEnabled();
        maximumLogFileCount = settings.getMaximumLogFileCount();
        maximumLogFileAgeDays = settings.getMaximumLogFileAgeDays();
        targets.clear();
        for (C1LogTarget target : settings.getTargets()) {
            addTarget(target);
        }
    }

    /**
     * Starts a new log session: the file targets write to new files, and the log files of earlier
     * sessions are kept within the maximum count and age
     *
     * @param context the context to use
     */
    public void startSession(Context context) {
        session = newSession();
        for (C1LogTarget target : targets) {
            target.session = session;
        }
        FileUtil.deleteOutdatedLogFiles(context, maximumLogFileCount, maximumLogFileAgeDays);
    }
}
