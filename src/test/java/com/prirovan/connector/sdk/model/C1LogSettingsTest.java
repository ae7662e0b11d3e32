/*
 * Checks two C1LogSettings rules on Robolectric. A C1LogTarget accepts a message only for its own
 * type, only at its level or above, and only while enabled. Starting a session prunes earlier log
 * files by age and then by count, keeping the newest.
 */
package com.prirovan.connector.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.prirovan.connector.sdk.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class C1LogSettingsTest {

    @Test
    public void targetTakesItsTypeFromItsLevelOnWhileEnabled() {
        // A WARN file target: WARN and ERROR pass, INFO is below the level, CONSOLE is the wrong
        // type, and disabling rejects everything.
        C1LogTarget target = new C1LogTarget(C1LogTarget.C1LogLevel.WARN, C1LogTarget.C1LogType.FILE, true);
        assertTrue(target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, Log.WARN));
        assertTrue(target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, Log.ERROR));
        assertFalse(target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, Log.INFO));
        assertFalse(target.isValidLogCriteria(C1LogTarget.C1LogType.CONSOLE, Log.ERROR));
        target.setEnabled(false);
        assertFalse(target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, Log.ERROR));
    }

    @Test
    public void newSessionKeepsEarlierLogFilesWithinAgeAndCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File directory = FileUtil.createLogDirectory(context);
        long now = System.currentTimeMillis();
        for (int day = 0; day < 4; day++) {
            File file = new File(directory, "day" + day + ".json");
            assertTrue(file.createNewFile());
            // File dayN is N days plus one minute old, so day3 is just past a three-day limit
            // while day0 is well within it.
            file.setLastModified(now - TimeUnit.DAYS.toMillis(day) - 60000);
        }
        C1LogSettings settings = new C1LogSettings();

        settings.setMaximumLogFileAgeDays(3);
        settings.startSession(context);
        assertEquals(3, FileUtil.getLogFiles(context).length);

        // An age of 0 does not prune by age here, since day0 survives; the count of 2 then keeps
        // the two newest, listed newest first.
        settings.setMaximumLogFileAgeDays(0);
        settings.setMaximumLogFileCount(2);
        settings.startSession(context);
        File[] files = FileUtil.getLogFiles(context);
        assertEquals(2, files.length);
        assertEquals("day0.json", files[0].getName());
        assertEquals("day1.json", files[1].getName());
    }
}
