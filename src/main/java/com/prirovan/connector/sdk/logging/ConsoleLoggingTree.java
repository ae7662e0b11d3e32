/*
 * Console Timber tree that prints a message through DebugTree once for each CONSOLE target whose
 * criteria accept the priority, while the log settings are enabled. The tag comes from one frame
 * of a stack trace created inside log().
 */
package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;

import timber.log.Timber;

public class ConsoleLoggingTree extends Timber.DebugTree {

    public C1LogSettings settings;

    public ConsoleLoggingTree(C1LogSettings settings) {
        this.settings = settings;
    }

    /**
     * Any two instances compare equal, so an equality check treats every ConsoleLoggingTree as the
     * same tree.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ConsoleLoggingTree);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        if (settings.isEnabled()) {
            // Each matching target prints the message again, so two enabled CONSOLE targets that
            // both accept a priority print it twice.
            for (C1LogTarget target : settings.getTargets()) {
                if (target.isValidLogCriteria(C1LogTarget.C1LogType.CONSOLE, priority)) {
                    StackTraceElement[] stackTrace = new Throwable().getStackTrace();

                    // The tag is built from frame 7 of this trace, so a trace with seven or fewer
                    // frames throws here instead of indexing out of bounds.
                    if (stackTrace.length <= 7) {
                        throw new IllegalStateException(
                                "Synthetic stacktrace didn't have enough elements: are you using proguard?");
                    }
                    super.log(priority, createStackElementTag(stackTrace[7]), message, t);
                }
            }
        }
    }
}
