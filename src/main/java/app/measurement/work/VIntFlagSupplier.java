package app.measurement.work;

import com.google.android.gms.internal.measurement.zzlv;
import com.google.android.gms.measurement.internal.zzat;

import java.util.List;

public final class VIntFlagSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new VIntFlagSupplier();

    @Override
    public final Object get() {
        // Reading the static list makes sure zzat is initialized first.
        List flags = zzat.a;
        // The cast makes get() return a boxed Integer whatever numeric type zzv() returns.
        return (int) zzlv.zzv();
    }
}
