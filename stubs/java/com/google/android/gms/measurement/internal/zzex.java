// Stand-in for Google's obfuscated measurement type of the same name: the measurement log, written to
// android.util.Log, with the source letter and version that ConfigLogTask stamps on persisted entries.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class zzex {
    public final MeasurementHost zzy;
    public char b;
    public long c = -1;

    public zzex(MeasurementHost host) {
        this.zzy = host;
    }

    public MeasurementHost zzs() {
        return zzy;
    }

    public void zza(int level, String message) {
        Log.println(level, "FA", message);
    }

    public Channel zze() {
        return new Channel(Log.ERROR);
    }

    public static String c(boolean withArguments, String text, Object first, Object second, Object third) {
        StringBuilder formatted = new StringBuilder(text == null ? "" : text);
        String separator = ": ";
        for (Object argument : new Object[] {first, second, third}) {
            if (withArguments && argument != null) {
                formatted.append(separator).append(argument);
                separator = ", ";
            }
        }
        return formatted.toString();
    }

    /** Messages of one log level. */
    public final class Channel {
        private final int level;

        Channel(int level) {
            this.level = level;
        }

        public void zza(String text, Object first, Object second) {
            zzex.this.zza(level, c(true, text, first, second, null));
        }

        public void zza(String text, Object first, Object second, Object third) {
            zzex.this.zza(level, c(true, text, first, second, third));
        }
    }
}
