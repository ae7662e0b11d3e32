// Stand-in for Google's obfuscated measurement type of the same name: turns the service's answers into bundles and
// hands them to a receiver.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzw;

import java.util.ArrayList;
import java.util.List;

public final class zzkx {
    public static ArrayList<Bundle> zzb(List<Bundle> properties) {
        return new ArrayList<>(properties);
    }

    public static Bundle zza(List<Bundle> properties) {
        Bundle merged = new Bundle();
        for (Bundle property : properties) {
            merged.putAll(property);
        }
        return merged;
    }

    public void zza(zzw receiver, ArrayList<Bundle> properties) {
        Bundle result = new Bundle();
        result.putParcelableArrayList("r", properties);
        receiver.zza(result);
    }

    public void zza(zzw receiver, Bundle properties) {
        receiver.zza(properties);
    }
}
