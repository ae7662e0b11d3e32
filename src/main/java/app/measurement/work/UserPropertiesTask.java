/*
 * Runs one of two deferred user-property requests, and the constructor used sets state to pick the
 * mode. In mode 0, run forwards the AtomicReference, both keys, the String extra and the boolean
 * flag through zzhe's zzy chain. In mode 1, it queries the zzep held in zziv with both keys, the
 * flag and the zzn target, turns the reply into a Bundle with zzkx.zza, and delivers that Bundle
 * to the zzw receiver whatever the outcome. The fields are typed Object so both modes can share
 * them, and run casts them back according to state.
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

import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesTask implements Runnable {
    // 0: forwards the request through zzhe; 1: fetches user properties from the service held by zziv.
    public final int state;
    public final Object owner;
    public final Object target;
    public final String firstKey;
    public final String secondKey;
    public final Object extra;
    public final boolean flag;

    public UserPropertiesTask(zzhe host, AtomicReference result, String firstKey, String secondKey, String extra, boolean flag) {
        state = 0;
        this.owner = host;
        this.target = result;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0:
                ((zzhe)this.owner).zzy.zzv().zza((AtomicReference) this.target, this.firstKey, this.secondKey, (String) this.extra, this.flag);
                return;
            default:
                // Starts empty so the finally block still has a Bundle to deliver when the service
                // is absent or the call throws.
                Bundle bundle = new Bundle();
                try {
                    zzep service = ((zziv)this.owner).c;
                    if (service == null) {
                        ((zziv)this.owner).zzq().zze().zza("Failed to get user properties; not connected to service", this.firstKey, this.secondKey);
                        // Returning here still runs the finally block, so the receiver gets the
                        // empty Bundle.
                        return;
                    }

                    bundle = zzkx.zza(service.zza(this.firstKey, this.secondKey, this.flag, (zzn) this.target));
                    ((zziv)this.owner).zzaj();
                } catch (RemoteException e) {
                    ((zziv)this.owner).zzq().zze().zza("Failed to get user properties; remote exception", this.firstKey, e);
                } finally {
                    ((zziv)this.owner).zzo().zza((zzw) this.extra, bundle);
                }
        }
    }

    public UserPropertiesTask(zziv service, String firstKey, String secondKey, boolean flag, zzn target, zzw receiver) {
        this.state = 1;
        this.owner = service;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.flag = flag;
        this.target = target;
        this.extra = receiver;
    }
}
