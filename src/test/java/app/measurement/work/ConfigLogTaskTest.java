package app.measurement.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.measurement.internal.MeasurementHost;
import com.google.android.gms.measurement.internal.zzex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigLogTaskTest {
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("measurement", Context.MODE_PRIVATE);

    /**
     * Builds the logger the task writes through; mainProcess is handed to the host.
     */
    private zzex logger(ConfigState config, boolean mainProcess) {
        return new zzex(new MeasurementHost(config, null, mainProcess));
    }

    @Test
    public void storesTheEntryWithLevelSourceAndVersion() {
        zzex logger = logger(new ConfigState(preferences), true);
        new ConfigLogTask(logger, 6, "Upload failed", "timeout", 3, null).run();
        new ConfigLogTask(logger, 6, "Upload failed", "timeout", 3, null).run();
        // The same entry run twice counts 2 under one key made of message, argument and number.
        assertEquals(2L, preferences.getLong("2EC31049:Upload failed: timeout, 3", 0));

        // A non-main process and level 5 give a different key prefix.
        new ConfigLogTask(logger(new ConfigState(preferences), false), 5, "Slow", null, null, null).run();
        assertEquals(1L, preferences.getLong("2Wc31049:Slow", 0));
    }

    @Test
    public void cutsTheEntryAt1024Characters() {
        // 1100 characters, longer than the 1024-character key limit.
        String text = String.join("", Collections.nCopies(1100, "x"));
        new ConfigLogTask(logger(new ConfigState(preferences), true), 4, text, null, null, null).run();
        // Only one entry is stored, so the first key is the one written.
        String key = preferences.getAll().keySet().iterator().next();
        assertEquals(1024, key.length());
        assertTrue(key.startsWith("2IC31049:xxx"));
    }

    @Test
    public void logsInsteadWhenTheConfigIsNotInitialized() {
        ShadowLog.clear();
        // Without preferences the task logs a message and stores nothing.
        new ConfigLogTask(logger(new ConfigState(null), true), 6, "Upload failed", null, null, null).run();
        assertEquals("Persisted config not initialized. Not logging error/warn", ShadowLog.getLogs().get(0).msg);
        assertTrue(preferences.getAll().isEmpty());
    }
}
