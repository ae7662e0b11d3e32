/*
 * Builds one JSON log entry from a priority and a message: a timestamp with milliseconds and a
 * numeric zone offset, the level name, the app's package name and the text. A priority that
 * matches no C1LogTarget.C1LogLevel is written as its number, so 42 gives "42".
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats a log message as a JSON entry of a log file
 */
public class LogMessageFormatter {

    public static JSONObject getJson(Context context, int priority, String message) {
        JSONObject json = new JSONObject();
        try {
            // A new SimpleDateFormat is made for each call because that class is not thread-safe;
            // Z prints the zone as an offset such as +0100.
            json.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            json.put("level", getLevelName(priority));
            json.put("app", context.getPackageName());
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getLevelName(int priority) {
        for (C1LogTarget.C1LogLevel level : C1LogTarget.C1LogLevel.values()) {
            if (level.priority == priority) {
                return level.name();
            }
        }
        return String.valueOf(priority);
    }
}
