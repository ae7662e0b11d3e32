/*
 * Adds an offset between an NTP server's clock and the device clock to each getTime answer.
 * synchronizeTimeIfNeeded queries the server only while syncing is on and no offset is stored, and
 * after a failed attempt it waits RETRY_INTERVAL_MS before trying again. Once an offset is stored
 * it never queries again. The async variant runs the same call on one background thread and posts
 * the outcome to the main thread.
 */
package com.prirovan.connector.sdk.ntp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class C1ConnectorTimeProviderImpl implements C1ConnectorTimeProvider {

    public static final String NTP_HOST = "pool.ntp.org";
    public static final int NTP_TIMEOUT_MS = 3000;
    /** a failed sync is not retried before this many milliseconds have passed */
    public static final long RETRY_INTERVAL_MS = 60 * 1000;

    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean shouldSyncTime;
    /** server time minus device time, null while not synchronized */
    public Long offsetMillis;
    public long lastAttempt;

    public C1ConnectorTimeProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setShouldSyncTime(boolean shouldSyncTime) {
        this.shouldSyncTime = shouldSyncTime;
    }

    @Override
    public synchronized void synchronizeTimeIfNeeded() {
        long now = System.currentTimeMillis();
        // Example: an attempt at t=100000 ms sets lastAttempt. A call at t=130000 returns at once
        // because 30000 < 60000, while a call at t=160000 tries again. A lastAttempt of 0 means no
        // attempt has been made yet.
        if (!shouldSyncTime || offsetMillis != null || (lastAttempt != 0 && now - lastAttempt < RETRY_INTERVAL_MS)) {
            return;
        }
        // Set before the query so that a failure also starts the retry wait.
        lastAttempt = now;
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(NTP_TIMEOUT_MS);
        try {
            TimeInfo info = client.getTime(InetAddress.getByName(NTP_HOST));
            info.computeDetails();
            // A null offset from computeDetails is stored as 0, which still counts as synchronized
            // and stops further queries.
            offsetMillis = info.getOffset() == null ? 0L : info.getOffset();
            C1Logger.verbose("Time synchronized, offset " + offsetMillis + " ms");
        } catch (Exception e) {
            C1Logger.verbose("Time sync failed: " + e.getMessage());
        } finally {
            client.close();
        }
    }

    /**
     * Synchronizes off the main thread and reports on the main thread.
     */
    public void synchronizeTimeIfNeededAsync(final TimeSyncCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronizeTimeIfNeeded();
                final boolean success = offsetMillis != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(success, getTime());
                    }
                });
            }
        });
    }

    @Override
    public Date getTime() {
        // Read once so the null check and the addition use the same value.
        Long offset = offsetMillis;
        return new Date(System.currentTimeMillis() + (offset == null ? 0 : offset));
    }
}
