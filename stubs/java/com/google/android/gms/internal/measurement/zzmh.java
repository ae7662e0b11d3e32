// Stand-in for Google's obfuscated measurement flag holder of the same name: flags read by DFlagSupplier and HFlagSupplier.
package com.google.android.gms.internal.measurement;

public final class zzmh {
    public static boolean zzd() {
        return false;
    }

    public static boolean zzh() {
        return true;
    }
}
