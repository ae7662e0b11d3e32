/*
 * Lists log files as rows of a check box and a file name, and keeps the selection as a set of
 * files beside the list. The adapter copies the collections it is given. Holders write check-box
 * changes back into the set before telling the selection listener, while a click on a name goes to
 * the log click listener instead. Bulk changes replace or rebuild the set and redraw every row.
 */
package com.prirovan.connector.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the log files, each with a check box to select it.
 */
public class LogOverviewAdapter extends RecyclerView.Adapter<LogOverviewAdapter.LogViewHolder> {

    public List<File> logFiles = new ArrayList<>();
    /**
     * File equality compares paths, so a selected file stays selected after initLogFiles loads a
     * new list that contains the same path.
     */
    public Set<File> selectedFiles = new HashSet<>();

    public OnLogClickListener logClickListener;
    public OnSelectionChangeListener selectionChangeListener;

    public void setOnLogClickListener(OnLogClickListener logClickListener) {
        this.logClickListener = logClickListener;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener selectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener;
    }

    public void initLogFiles(List<File> files) {
        // Copies the list, so later changes to the caller's list are not seen until it is passed
        // in again.
        logFiles = new ArrayList<>(files);
        notifyDataSetChanged();
    }

    public void selectFiles(Set<File> files) {
        selectedFiles = new HashSet<>(files);
        notifyDataSetChanged();
    }

    public void toggleSelectAll(boolean select) {
        // Clearing first means deselecting all empties even files no longer in the list, and
        // selecting adds exactly the current files.
        selectedFiles.clear();
        if (select) {
            selectedFiles.addAll(logFiles);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox checkBox = new CheckBox(parent.getContext());
        TextView nameText = new TextView(parent.getContext());
        row.addView(checkBox);
        // Zero width with weight 1 gives the name all the width left beside the check box.
        row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new LogViewHolder(row, checkBox, nameText);
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        holder.file = logFiles.get(position);
        holder.nameText.setText(holder.file.getName());
        // Detaches the listener before setting the state; otherwise setting the bound state would
        // fire onCheckedChanged and report it to the selection listener as if the user had toggled
        // it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedFiles.contains(holder.file));
        holder.checkBox.setOnCheckedChangeListener(holder);
    }

    @Override
    public int getItemCount() {
        return logFiles.size();
    }

    public class LogViewHolder extends RecyclerView.ViewHolder
            implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        public final CheckBox checkBox;
        public final TextView nameText;
        public File file;

        public LogViewHolder(View itemView, CheckBox checkBox, TextView nameText) {
            super(itemView);
            this.checkBox = checkBox;
            this.nameText = nameText;
            // Only the name text gets the click listener, so tapping the check box toggles the
            // selection rather than opening the log.
            nameText.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (checked) {
                selectedFiles.add(file);
            } else {
                selectedFiles.remove(file);
            }
            if (selectionChangeListener != null) {
                selectionChangeListener.onSelectionChanged(file, checked);
            }
        }

        @Override
        public void onClick(View view) {
            if (logClickListener != null) {
                logClickListener.onLogClicked(file);
            }
        }
    }

    public interface OnLogClickListener {

        void onLogClicked(File file);
    }

    public interface OnSelectionChangeListener {

        void onSelectionChanged(File file, boolean selected);
    }
}
