/*
 * Sends each edit of the file count field to the settings view's listener as an int, empty text as
 * zero; nothing is sent while no listener is set.
 */
package com.prirovan.connector.sdk.view;

import android.text.Editable;

public class LogFileCountWatcher extends LogSettingsView.EmptyTextWatcher {

    public final LogSettingsView settingsView;

    public LogFileCountWatcher(LogSettingsView settingsView) {
        // Qualified super call, needed because EmptyTextWatcher is an inner class and requires an
        // enclosing LogSettingsView.
        settingsView.super();
        this.settingsView = settingsView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (settingsView.interactionListener != null) {
            settingsView.interactionListener.onLogFilesCountChanged(
                    LogSettingsView.parseEditableInt(settingsView, s));
        }
    }
}
