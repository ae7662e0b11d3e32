/*
 * Lists the app's log files and tracks which ones the user has selected. onCreateView restores the
 * selection from the saved Bundle by matching saved file names against what FileUtil.getLogFiles
 * returns, then feeds the files and the selection to the adapter. The options menu toggles between
 * select-all and deselect-all, and its other items delete, share or open settings through the
 * hosting LogActivity. selectedFiles and allSelected are public and shared with listeners that
 * receive this fragment, and onSaveInstanceState writes them back as names and a flag.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.prirovan.connector.sdk.listeners.DeleteConfirmListener;
import com.prirovan.connector.sdk.listeners.LogClickListener;
import com.prirovan.connector.sdk.listeners.SelectionChangeListener;

/**
 * {@link Fragment} which shows the existing log files as a {@link RecyclerView}.
 * There are a number of things that can be done with the log files, including deleting or sharing
 * them, viewing the files log settings, and a function to select all log files.
 */
public class LogOverviewFragment extends Fragment {

    public LogOverviewAdapter logAdapter;
    public RecyclerView logRecyclerView;
    public TextView emptyTextView;

    public Menu optionsMenu;
    /**
     * Decides which of the two select menu items is visible, and is kept across recreation through
     * the saved Bundle.
     */
    public boolean allSelected;

    public Set<File> selectedFiles = new HashSet<>();
    public List<File> logFiles;

    public final void restoreState(Bundle savedInstanceState) {
        logFiles = new ArrayList<>();
        selectedFiles = new HashSet<>();
        File[] files = FileUtil.getLogFiles(getContext());
        // Arrays.asList gives a fixed-size list backed by the array, so logFiles cannot have items
        // added or removed.
        logFiles = Arrays.asList(files);
        // On a fresh start there is no Bundle, so nothing is selected and allSelected keeps its
        // current value.
        if (savedInstanceState != null) {
            List<String> filenames = savedInstanceState.getStringArrayList("extra_selected_files");
            for (File entry : files) {
                // Selection is rebuilt by name against the current files: with a.log and b.log
                // present and saved names b.log and c.log, only b.log ends up selected.
                if (filenames.contains(entry.getName())) {
                    selectedFiles.add(entry);
                }
            }
            allSelected = savedInstanceState.getBoolean("extra_is_all_selected");
        }
    }

    public final void updateSelectAllMenu(Menu menu, boolean isAllSelected) {
        // A null menu is ignored, and allSelected is then left unchanged as well.
        if (menu == null) {
            return;
        }

        MenuItem selectAll = menu.findItem(R.id.action_select_all);
        MenuItem selectNone = menu.findItem(R.id.action_deselect_all);

        selectAll.setVisible(!isAllSelected);
        selectNone.setVisible(isAllSelected);
        this.allSelected = isAllSelected;
    }

    /**
     * Unlike updateSelectAllMenu, this also changes the adapter and selectedFiles, and it reads
     * optionsMenu without a null check, so onCreateOptionsMenu must have run first.
     */
    public final void setAllSelected(boolean select) {
        MenuItem selectAll = optionsMenu.findItem(R.id.action_select_all);
        MenuItem selectNone = optionsMenu.findItem(R.id.action_deselect_all);
        selectAll.setVisible(!select);
        selectNone.setVisible(select);
        logAdapter.toggleSelectAll(select);
        this.allSelected = select;

        if (select) {
            // Selecting adds every listed file, while deselecting clears the whole set.
            selectedFiles.addAll(logFiles);
        } else {
            selectedFiles.clear();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.log_overview, menu);
        optionsMenu = menu;
        // Applies allSelected, which may have been restored from the Bundle, to the freshly
        // inflated items.
        updateSelectAllMenu(optionsMenu, allSelected);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_log_overview, container, false);
        logRecyclerView = root.findViewById(R.id.log_overview_recycler);
        emptyTextView = root.findViewById(R.id.log_overview_empty_text);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        // Runs before the adapter is made so that logFiles and selectedFiles are ready to pass to
        // it.
        restoreState(savedInstanceState);

        logAdapter = new LogOverviewAdapter();
        logAdapter.setOnLogClickListener(new LogClickListener(this));
        logAdapter.setOnSelectionChangeListener(new SelectionChangeListener(this));
        logAdapter.initLogFiles(logFiles);
        logAdapter.selectFiles(selectedFiles);

        logRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        logRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        logRecyclerView.setAdapter(logAdapter);

        // The empty-state text shows only when no log files were found.
        emptyTextView.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            // Deleting with nothing selected shows a toast instead of the confirmation dialog.
            if (selectedFiles.isEmpty()) {
                Toast.makeText(this.getContext(), "No log files selected!", Toast.LENGTH_LONG).show();
            } else {
                // Both buttons get a separate DeleteConfirmListener instance, each bound to this
                // fragment.
                new AlertDialog.Builder(getContext())
                        .setMessage("Delete the selected log files?")
                        .setNegativeButton("No", new DeleteConfirmListener(this))
                        .setPositiveButton("Yes", new DeleteConfirmListener(this))
                        .show();
            }
            return true;
        }

        if (itemId == R.id.action_deselect_all) {
            setAllSelected(false);
            return true;
        }

        if (itemId == R.id.action_select_all) {
            setAllSelected(true);
            return true;
        }

        // Share and settings need the hosting activity to be a LogActivity, or the cast throws
        // ClassCastException.
        if (itemId == R.id.action_share) {
            ((LogActivity) getActivity()).shareLogs(selectedFiles);
            return true;
        }

        if (itemId == R.id.action_settings) {
            ((LogActivity) getActivity()).showLogSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // File names are stored because the Bundle holds a string list, and restoreState maps them
        // back to files.
        ArrayList<String> names = new ArrayList<>();
        for (File entry : this.selectedFiles) {
            names.add(entry.getName());
        }
        outState.putStringArrayList("extra_selected_files", names);
        outState.putBoolean("extra_is_all_selected", this.allSelected);
        super.onSaveInstanceState(outState);
    }
}
