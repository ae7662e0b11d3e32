// Stand-in for Google's obfuscated measurement type of the same name: the list of known flags.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.List;

public final class zzat {
    public static final List a = new ArrayList();
}
