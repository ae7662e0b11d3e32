/*
 * Shows the log settings as one list: a settings view at the top, one target view per entry of the
 * settings' target list, and an add button at the end. Positions map directly onto that list.
 * Listeners are stored by setters and attached only at bind time, so they must be set before the
 * rows bind to take effect. init swaps the settings and redraws every row.
 */
package com.prirovan.connector.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.view.LogSettingsView;
import com.prirovan.connector.sdk.view.LogTargetView;

/**
 * Shows the log settings: first the general settings, then one card per log target and a button
 * to add a target.
 */
public class LogSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SETTINGS = 0;
    public static final int TYPE_TARGET = 1;
    public static final int TYPE_ADD_TARGET = 2;

    public C1LogSettings logSettings;

    public LogSettingsView.OnLogSettingsInteractionListener logSettingsInteractionListener;
    public LogTargetView.OnLogTargetInteractionListener logTargetInteractionListener;
    public View.OnClickListener addTargetClickListener;

    public LogSettingsAdapter(C1LogSettings logSettings) {
        this.logSettings = logSettings;
    }

    public void setLogSettingsInteractionListener(LogSettingsView.OnLogSettingsInteractionListener listener) {
        this.logSettingsInteractionListener = listener;
    }

    public void setLogTargetInteractionListener(LogTargetView.OnLogTargetInteractionListener listener) {
        this.logTargetInteractionListener = listener;
    }

    public void setAddTargetClickListener(View.OnClickListener listener) {
        this.addTargetClickListener = listener;
    }

    public void init(C1LogSettings logSettings) {
        this.logSettings = logSettings;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SETTINGS;
        }
        // Example: two targets give four rows. Position 0 is the settings row, positions 1 and 2
        // are targets, and position 3 is the add button. With no targets, the add button sits at
        // position 1.
        return position == getItemCount() - 1 ? TYPE_ADD_TARGET : TYPE_TARGET;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the settings view and the add button, so an empty target list
        // still shows both.
        return logSettings.getTargets().size() + 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SETTINGS) {
            view = new LogSettingsView(parent.getContext());
        } else if (viewType == TYPE_TARGET) {
            view = new LogTargetView(parent.getContext());
        } else {
            Button addButton = new Button(parent.getContext());
            addButton.setText(R.string.add_log_target_title);
            view = addButton;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // No custom holder is needed, because binding works on itemView and tells the row kinds
        // apart by its class.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof LogSettingsView) {
            LogSettingsView settingsView = (LogSettingsView) holder.itemView;
            // Detaching the listener while new values are set keeps any change callbacks the view
            // fires from reaching the listener as user input.
            settingsView.setInteractionListener(null);
            settingsView.setLogSettings(logSettings);
            settingsView.setInteractionListener(logSettingsInteractionListener);
        } else if (holder.itemView instanceof LogTargetView) {
            LogTargetView targetView = (LogTargetView) holder.itemView;
            targetView.setInteractionListener(null);
            // Shifts by one to skip the settings row at position 0.
            targetView.setLogTarget(logSettings.getTargets().get(position - 1));
            targetView.setInteractionListener(logTargetInteractionListener);
        } else {
            holder.itemView.setOnClickListener(addTargetClickListener);
        }
    }
}
