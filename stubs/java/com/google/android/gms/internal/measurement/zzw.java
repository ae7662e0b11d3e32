// Stand-in for Google's obfuscated measurement type of the same name: the receiver a result bundle is handed to.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface zzw {
    void zza(Bundle result);
}
