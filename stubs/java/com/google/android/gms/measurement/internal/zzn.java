// Stand-in for Google's obfuscated measurement type of the same name: the app whose data a request is for.
package com.google.android.gms.measurement.internal;

public final class zzn {
}
