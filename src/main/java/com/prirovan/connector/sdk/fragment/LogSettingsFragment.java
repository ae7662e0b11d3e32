/*
 * Shows the connector's log settings in a list. onCreate takes the settings object from
 * C1ConnectorSettingsReference, and onCreateView builds an adapter over it and hands the same
 * object to the settings and target interaction listeners, so edits made through them act on the
 * settings the adapter displays. The add-target listener receives this fragment, and
 * LogSettingsTargetAdder later adds to logSettings and re-initialises settingsAdapter.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1LogSettings;

import com.prirovan.connector.sdk.listeners.AddTargetClickListener;
import com.prirovan.connector.sdk.listeners.LogSettingsInteractionListener;
import com.prirovan.connector.sdk.listeners.LogTargetInteractionListener;

/**
 * This {@link Fragment} shows the current Log Settings of the Connector.
 * <p>
 * The Log Settings get displayed in a {@link RecyclerView}.
 * Specifically, under {@link R.layout#fragment_log_settings}.
 */
public class LogSettingsFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    public RecyclerView settingsRecycler;
    public LogSettingsAdapter settingsAdapter;
    public C1LogSettings logSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per fragment creation, so later views of this instance reuse the same
        // object.
        logSettings = C1ConnectorSettingsReference.getC1ConnectorSettings().getC1LogSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must be a RecyclerView, since the inflated root is cast to one
        // and returned as the whole view.
        settingsRecycler = (RecyclerView) inflater.inflate(R.layout.fragment_log_settings, container, false);

        settingsAdapter = new LogSettingsAdapter(logSettings);
        settingsAdapter.setLogSettingsInteractionListener(
                new LogSettingsInteractionListener(getContext(), logSettings, settingsAdapter));
        settingsAdapter.setLogTargetInteractionListener(
                new LogTargetInteractionListener(getContext(), logSettings, settingsAdapter));
        settingsAdapter.setAddTargetClickListener(new AddTargetClickListener(this));
        settingsAdapter.init(logSettings);

        settingsRecycler.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        settingsRecycler.setAdapter(settingsAdapter);

        return settingsRecycler;
    }
}
