// Stand-in for Google's obfuscated measurement flag holder of the same name: the numeric and boolean flags
// read by GIntFlagSupplier, VIntFlagSupplier and ZafFlagSupplier.
package com.google.android.gms.internal.measurement;

public final class zzlv {
    public static long zzg() {
        return 100;
    }

    public static long zzv() {
        return 500;
    }

    public static boolean zzaf() {
        return false;
    }
}
