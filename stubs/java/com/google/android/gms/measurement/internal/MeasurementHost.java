// Part of the stand-in for Google's obfuscated measurement internals: what zzhe and zzex reach as zzy
// (the persisted config, the service client, and whether this is the app's main process).
package com.google.android.gms.measurement.internal;

import app.measurement.work.ConfigState;

public final class MeasurementHost {
    private final ConfigState config;
    private final zziv client;
    private final boolean mainProcess;

    public MeasurementHost(ConfigState config, zziv client, boolean mainProcess) {
        this.config = config;
        this.client = client;
        this.mainProcess = mainProcess;
    }

    public ConfigState zzb() {
        return config;
    }

    public zziv zzv() {
        return client;
    }

    public boolean zze() {
        return mainProcess;
    }
}
