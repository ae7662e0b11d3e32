package app.measurement.work;

import android.util.Log;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzex;

import java.util.Map;

@WorkerThread
public final class ConfigLogTask implements Runnable {
    // 0: formats a log entry and stores it in the persisted config; 1: hands a result to a ResultListener.
    public int state;
    public final Object owner;
    public final int code;
    public final String text;
    public final Object first;
    public final Object second;
    public final Object third;

    public ConfigLogTask(zzex parent, int level, String format, Object firstArg, Object secondArg, Object thirdArg) {
        state = 0;
        this.owner = parent;
        this.code = level;
        this.text = format;
        this.first = firstArg;
        this.second = secondArg;
        this.third = thirdArg;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0:
                zzex parent = (zzex) this.owner;
                ConfigState config = parent.zzy.zzb();
                if (!config.isInitialized()) {
                    parent.zza(Log.ERROR, "Persisted config not initialized. Not logging error/warn");
                    return;
                }
                if (parent.b == '\u0000') {
                    if (parent.zzs().zze()) {
                        parent.b = 'C';
                    } else {
                        parent.b = 'c';
                    }
                }
                if (parent.c < 0) {
                    parent.c = 31049;
                }
                char levelLetter = "01VDIWEA?".charAt(this.code);
                char source = parent.b;
                long version = parent.c;
                String formatted = zzex.c(true, this.text, this.first, this.second, this.third);
                StringBuilder stringBuilder = new StringBuilder(String.valueOf(formatted).length() + 24);
                stringBuilder.append("2").append(levelLetter).append(source).append(version).append(":").append(formatted);
                String entry = stringBuilder.toString();
                if (entry.length() > 1024) {
                    entry = entry.substring(0, 1024);
                }
                config.errorLog.record(entry, 1L);
                return;
            default:
                ((ResultListener) this.first).onResult(this.text, this.code, (Throwable) this.second, (byte[]) this.third, (Map) this.owner);
                return;
        }
    }
    public ConfigLogTask(String message, ResultListener resultListener, int status, Throwable error, byte[] data, Map extras) {
        this.state = 1;
        Preconditions.checkNotNull(resultListener);
        this.first = resultListener;
        this.code = status;
        this.second = error;
        this.third = data;
        this.text = message;
        this.owner = extras;
    }
}
