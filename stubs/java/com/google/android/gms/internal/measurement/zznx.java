// Stand-in for Google's obfuscated measurement flag holder of the same name: a flag read by CFlagSupplier.
package com.google.android.gms.internal.measurement;

public final class zznx {
    public static boolean zzc() {
        return true;
    }
}
