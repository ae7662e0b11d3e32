// Stand-in for Google's obfuscated measurement type of the same name: the client of the measurement service,
// which runs the property requests against it.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import app.measurement.work.ConditionalPropertiesTask;
import app.measurement.work.UserPropertiesTask;

import java.util.concurrent.atomic.AtomicReference;

public final class zziv {
    public zzep c;
    private final zzex logger;
    private final zzkx results = new zzkx();

    public zziv(zzep service, zzex logger) {
        this.c = service;
        this.logger = logger;
    }

    public zzex zzq() {
        return logger;
    }

    public zzkx zzo() {
        return results;
    }

    public void zzaj() {
        // The service stays connected here: there is no idle time-out to push back.
    }

    public void zza(AtomicReference result, String appId, String origin, String name) {
        new ConditionalPropertiesTask(this, origin, name, new zzn(), bundle -> result.set(bundle.get("r"))).run();
    }

    public void zza(AtomicReference result, String appId, String origin, String name, boolean includeInternal) {
        new UserPropertiesTask(this, origin, name, includeInternal, new zzn(), result::set).run();
    }
}
