/*
 * Exercises LogActivity's two screens against one C1ConnectorSettings object, registered before
 * each test. The first test writes log files through a FileLoggingTree, then lists, selects,
 * shares and deletes them in the overview. The second edits the log settings, adds a target
 * through the dialog, deletes one and resets. laidOut forces a measure and layout so the
 * RecyclerView rows can be counted and clicked.
 */
package com.prirovan.connector.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.fragment.AddLogTargetDialogFragment;
import com.prirovan.connector.sdk.fragment.LogOverviewFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsFragment;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.logging.FileLoggingTree;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.util.FileUtil;
import com.prirovan.connector.sdk.view.LogSettingsView;
import com.prirovan.connector.sdk.view.LogTargetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private C1LogSettings logSettings;

    @Before
    public void setUp() {
        C1ConnectorSettings settings = new C1ConnectorSettings();
        // The screens change logSettings and are checked against it, so this settings object is
        // registered before any activity is built.
        C1ConnectorSettingsReference.setC1ConnectorSettings(settings);
        logSettings = settings.getC1LogSettings();
    }

    /**
     * Idles the main looper, then measures and lays out the list at 1000 by 3000 pixels so its
     * adapter's rows become child views. It is called again whenever the data behind the list
     * changes.
     */
    private static RecyclerView laidOut(RecyclerView recycler) {
        shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        return recycler;
    }

    /**
     * True once exactly two log files exist and both contain the error line.
     */
    private boolean bothWritten() {
        File[] files = FileUtil.getLogFiles(context);
        return files.length == 2 && String.valueOf(FileUtil.getStringFromFile(files[0])).contains("payment failed")
                && String.valueOf(FileUtil.getStringFromFile(files[1])).contains("payment failed");
    }

    private LogActivity open() {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsSelectsAndDeletesTheWrittenLogFiles() throws Exception {
        // Adds an ERROR-level file target to the settings the tree below is built with.
        logSettings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.ERROR, C1LogTarget.C1LogType.FILE, true));
        FileLoggingTree tree = new FileLoggingTree(context, logSettings);
        tree.i("session started");
        tree.e("payment failed");
        // Polls for the written files for up to 200 rounds of 10 ms, about 2 s, before the
        // assertion.
        for (int i = 0; i < 200 && !bothWritten(); i++) {
            Thread.sleep(10);
        }
        assertTrue(bothWritten());

        LogActivity activity = open();
        LogOverviewFragment overview = (LogOverviewFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        RecyclerView recycler = laidOut(overview.logRecyclerView);
        // One row for each of the two log files.
        assertEquals(2, recycler.getChildCount());
        assertEquals(View.GONE, overview.emptyTextView.getVisibility());

        ViewGroup row = (ViewGroup) recycler.getChildAt(0);
        // The row's first child toggles selection, and its second child shows the file name
        // compared below.
        row.getChildAt(0).performClick();
        assertEquals(1, overview.selectedFiles.size());
        assertEquals(((TextView) row.getChildAt(1)).getText(), overview.selectedFiles.iterator().next().getName());
        assertFalse(overview.allSelected);

        // Select all takes the selection from one file to both and sets allSelected.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertEquals(2, overview.selectedFiles.size());
        assertTrue(overview.allSelected);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser whose EXTRA_INTENT carries the send intent, with both files as
        // content URIs.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());

        // Delete asks first, and only the positive button removes the files. After that the list
        // is empty and the empty text shows.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FileUtil.getLogFiles(context).length);
        assertEquals(0, laidOut(recycler).getChildCount());
        assertEquals(View.VISIBLE, overview.emptyTextView.getVisibility());
    }

    @Test
    public void logSettingsChangeAddAndDeleteTargetsAndReset() {
        LogActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        LogSettingsFragment settingsFragment = (LogSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        RecyclerView recycler = laidOut(settingsFragment.settingsRecycler);
        // Row 0 is the general settings view, rows 1 and 2 are the two default targets, and row 3
        // is the add entry clicked below.
        assertEquals(4, recycler.getChildCount());

        LogSettingsView settingsView = (LogSettingsView) recycler.getChildAt(0);
        // Edits apply to logSettings at once, with no save step.
        settingsView.fileCountEdit.setText("3");
        settingsView.enabledSwitch.setChecked(false);
        assertEquals(3, logSettings.getMaximumLogFileCount());
        assertFalse(logSettings.isEnabled());

        recycler.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddLogTargetDialogFragment dialog = (AddLogTargetDialogFragment) settingsFragment.getChildFragmentManager()
                .findFragmentByTag("add_log_target");
        // Type position 1 and level position 4 are expected to give FILE and ERROR.
        dialog.typeSpinner.setSelection(1);
        dialog.levelSpinner.setSelection(4);
        dialog.addButton.performClick();
        assertEquals(3, logSettings.getTargets().size());
        C1LogTarget added = logSettings.getTargets().get(2);
        assertEquals(C1LogTarget.C1LogType.FILE, added.getType());
        assertEquals(C1LogTarget.C1LogLevel.ERROR, added.getLevel());
        // The new target adds one row, so the list grows from 4 to 5.
        assertEquals(5, laidOut(recycler).getChildCount());

        ((LogTargetView) recycler.getChildAt(1)).deleteButton.performClick();
        // Deleting row 1, the first target, shifts the added target from index 2 to 1.
        assertEquals(2, logSettings.getTargets().size());
        assertEquals(added, logSettings.getTargets().get(1));

        ((LogSettingsView) laidOut(recycler).getChildAt(0)).resetButton.performClick();
        // Reset restores enabled, a file count of 10 and two targets with CONSOLE first, replacing
        // the edits made above.
        assertTrue(logSettings.isEnabled());
        assertEquals(10, logSettings.getMaximumLogFileCount());
        assertEquals(2, logSettings.getTargets().size());
        assertEquals(C1LogTarget.C1LogType.CONSOLE, logSettings.getTargets().get(0).getType());
    }
}
