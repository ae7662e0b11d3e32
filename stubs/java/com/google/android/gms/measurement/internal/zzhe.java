// Stand-in for Google's obfuscated measurement type of the same name: the front that forwards property requests.
package com.google.android.gms.measurement.internal;

public final class zzhe {
    public final MeasurementHost zzy;

    public zzhe(MeasurementHost host) {
        this.zzy = host;
    }
}
