package com.prirovan.connector.sdk.listeners;

import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.fragment.LogOverviewFragment;

import java.io.File;

public class SelectionChangeListener implements LogOverviewAdapter.OnSelectionChangeListener {
    public final LogOverviewFragment fragment;

    public SelectionChangeListener(LogOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(File file, boolean selected) {
        if (selected) {
            fragment.selectedFiles.add(file);
        } else {
            fragment.selectedFiles.remove(file);
        }
        // Select-all is shown as checked only when every log file is selected.
        fragment.updateSelectAllMenu(fragment.optionsMenu, fragment.selectedFiles.size() == fragment.logFiles.size());
    }
}
