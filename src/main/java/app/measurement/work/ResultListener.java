/*
 * Callback carrying one result's message, status, error, raw bytes and extras.
 */
package app.measurement.work;

import java.util.Map;

public interface ResultListener {
    void onResult(String message, int status, Throwable error, byte[] data, Map extras);
}
