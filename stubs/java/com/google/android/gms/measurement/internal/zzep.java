// Stand-in for Google's obfuscated measurement type of the same name: the measurement service, whose conditional
// and user properties come back as bundles.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface zzep {
    List<Bundle> zza(String origin, String name, zzn app) throws RemoteException;

    List<Bundle> zza(String origin, String name, boolean includeInternal, zzn app) throws RemoteException;
}
