/*
 * Packs one of two deferred conditional-property requests into a Runnable, and the constructor
 * used sets state to pick the mode. In mode 0, run passes the AtomicReference, both keys and the
 * String extra on through zzhe's zzy chain. In mode 1, it queries the zzep held in zziv with both
 * keys and the zzn target, converts the reply with zzkx.zzb, and delivers a list of Bundles to the
 * zzw receiver whatever the outcome. The fields are typed Object so both modes can share them, and
 * run casts them back according to state.
 */
package app.measurement.work;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzw;
import com.google.android.gms.measurement.internal.zzep;
import com.google.android.gms.measurement.internal.zzhe;
import com.google.android.gms.measurement.internal.zziv;
import com.google.android.gms.measurement.internal.zzkx;
import com.google.android.gms.measurement.internal.zzn;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesTask implements Runnable {
    // 0: forwards the request through zzhe; 1: fetches conditional properties from the service held by zziv.
    public final int state;
    public final Object owner;
    public final Object target;
    public final String firstKey;
    public final String secondKey;
    public final Object extra;

    public ConditionalPropertiesTask(zzhe host, AtomicReference result, String firstKey, String secondKey, String extra) {
        state = 0;
        this.owner = host;
        this.target = result;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0:
                ((zzhe)this.owner).zzy.zzv().zza((AtomicReference) this.target, this.firstKey, this.secondKey, (String) this.extra);
                return;
            default:
                // Starts empty so the finally block still has a list to deliver when the service
                // is absent or the call throws.
                ArrayList<Bundle> properties = new ArrayList<>();
                try {
                    zzep service = ((zziv)this.owner).c;
                    if (service == null) {
                        ((zziv)this.owner).zzq().zze().zza("Failed to get conditional properties; not connected to service", this.firstKey, this.secondKey);
                        // Returning here still runs the finally block, so the receiver gets the
                        // empty list.
                        return;
                    }

                    properties = zzkx.zzb(service.zza(this.firstKey, this.secondKey, (zzn) this.target));
                    ((zziv)this.owner).zzaj();
                } catch (RemoteException e) {
                    ((zziv)this.owner).zzq().zze().zza("Failed to get conditional properties; remote exception", this.firstKey, this.secondKey, e);
                } finally {
                    ((zziv)this.owner).zzo().zza((zzw) this.extra, properties);
                }
        }
    }

    public ConditionalPropertiesTask(zziv service, String firstKey, String secondKey, zzn target, zzw receiver) {
        state = 1;
        this.owner = service;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.target = target;
        this.extra = receiver;
    }
}
