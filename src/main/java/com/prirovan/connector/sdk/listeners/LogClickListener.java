/*
 * Shares a single clicked log file, wrapped in a one-element set, through the host activity. The
 * activity is cast to LogActivity, so any other host throws a ClassCastException.
 */
package com.prirovan.connector.sdk.listeners;

import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.fragment.LogOverviewFragment;

import java.io.File;
import java.util.Collections;

public class LogClickListener implements LogOverviewAdapter.OnLogClickListener {
    public final LogOverviewFragment fragment;

    public LogClickListener(LogOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogClicked(File file) {
        ((LogActivity) fragment.getActivity()).shareLogs(Collections.singleton(file));
    }
}
