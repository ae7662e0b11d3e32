package com.prirovan.connector.sdk.ntp;

import java.util.Date;

/**
 * Gives the current time, corrected by a network time server when time sync is on.
 */
public interface C1ConnectorTimeProvider {

    void setShouldSyncTime(boolean shouldSyncTime);

    /**
     * Synchronizes with the time server unless that was done already; blocks while it does.
     */
    void synchronizeTimeIfNeeded();

    Date getTime();

    interface TimeSyncCallback {
        void onFinish(boolean success, Date now);
    }
}
