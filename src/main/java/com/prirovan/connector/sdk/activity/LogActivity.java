package com.prirovan.connector.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prirovan.connector.sdk.fragment.LogOverviewFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsFragment;
import com.prirovan.connector.sdk.util.C1FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * Shows the Connector's log files ({@link LogOverviewFragment}) and its log settings
 * ({@link LogSettingsFragment}).
 */
public class LogActivity extends AppCompatActivity {

    /**
     * Appended to the package name to form the file provider authority. It must match the
     * authority the provider is registered under, or getUriForFile fails.
     */
    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".c1fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LogOverviewFragment())
                    .commit();
        }
    }

    /**
     * Shares the given log files with another app
     *
     * @param files the log files to share
     */
    public void shareLogs(Set<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(C1FileProvider.getUriForFile(this, getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Every shared file is announced as JSON.
        intent.setType("application/json");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without further permissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with the system's default title.
        startActivity(Intent.createChooser(intent, null));
    }

    public void showLogSettings() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LogSettingsFragment())
                .addToBackStack(null)
                .commit();
    }
}
