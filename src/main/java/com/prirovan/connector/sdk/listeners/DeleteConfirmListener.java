/*
 * Handles the delete confirmation dialog. Only the positive button deletes each selected file;
 * afterwards the fragment's state is rebuilt and its adapter, empty text and select-all menu are
 * refreshed.
 */
package com.prirovan.connector.sdk.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.prirovan.connector.sdk.fragment.LogOverviewFragment;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final LogOverviewFragment fragment;

    public DeleteConfirmListener(LogOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        for (File file : fragment.selectedFiles) {
            file.delete();
        }
        // The adapter is refilled from the fragment's lists after restoreState(null) runs, so it
        // shows what that call produced.
        fragment.restoreState(null);
        fragment.logAdapter.initLogFiles(fragment.logFiles);
        fragment.logAdapter.selectFiles(fragment.selectedFiles);
        fragment.emptyTextView.setVisibility(fragment.logFiles.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.updateSelectAllMenu(fragment.optionsMenu, false);
    }
}
