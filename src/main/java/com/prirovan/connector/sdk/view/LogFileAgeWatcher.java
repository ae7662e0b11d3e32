/*
 * Sends each edit of the file age field to the settings view's listener as an int, empty text as
 * zero; nothing is sent while no listener is set.
 */
package com.prirovan.connector.sdk.view;

import android.text.Editable;

public class LogFileAgeWatcher extends LogSettingsView.EmptyTextWatcher {

    public final LogSettingsView settingsView;

    public LogFileAgeWatcher(LogSettingsView settingsView) {
        // Qualified super call, needed because EmptyTextWatcher is an inner class and requires an
        // enclosing LogSettingsView.
        settingsView.super();
        this.settingsView = settingsView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (settingsView.interactionListener != null) {
            settingsView.interactionListener.onLogFilesAgeDaysChanged(
                    LogSettingsView.parseEditableInt(settingsView, s));
        }
    }
}
