package com.prirovan.connector.sdk.model;

import android.util.Log;

import com.prirovan.connector.sdk.R;

import java.util.Locale;

/**
 * A log target: where (console or file) messages from which level on are written.
 */
public class C1LogTarget {

    public C1LogLevel level;
    public C1LogType type;
    public boolean enabled;
    public String session;

    public C1LogTarget(C1LogLevel level, C1LogType type, boolean enabled) {
        this.level = level;
        this.type = type;
        this.enabled = enabled;
    }

    /**
     * @return the name of the file the target writes to in the current log session
     */
    public String getFileName() {
        return "c1_" + session + "_" + type.name().toLowerCase(Locale.US) + "_"
                + level.name().toLowerCase(Locale.US) + ".json";
    }

    public C1LogLevel getLevel() {
        return level;
    }

    public C1LogType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param type     the type of the logging tree asking
     * @param priority the {@link Log} priority of the message
     * @return true if this target writes a message of that priority to that type
     */
    public boolean isValidLogCriteria(C1LogType type, int priority) {
        return enabled && this.type == type && priority >= level.priority;
    }

    public enum C1LogLevel {
        VERBOSE(Log.VERBOSE, R.string.log_level_verbose),
        DEBUG(Log.DEBUG, R.string.log_level_debug),
        INFO(Log.INFO, R.string.log_level_info),
        WARN(Log.WARN, R.string.log_level_warn),
        ERROR(Log.ERROR, R.string.log_level_error);

        public final int priority;
        public final int stringRes;

        C1LogLevel(int priority, int stringRes) {
            this.priority = priority;
            this.stringRes = stringRes;
        }

        public int getStringRes() {
            return stringRes;
        }

        public static C1LogLevel fromString(String value) {
            switch (value) {
                case "verbose":
                    return VERBOSE;
                case "debug":
                    return DEBUG;
                case "info":
                    return INFO;
                case "warn":
                    return WARN;
                case "error":
                    return ERROR;
                default:
                    return null;
            }
        }
    }

    public enum C1LogType {
        CONSOLE(R.string.log_type_console),
        FILE(R.string.log_type_file);

        public final int stringRes;

        C1LogType(int stringRes) {
            this.stringRes = stringRes;
        }

        public int getStringRes() {
            return stringRes;
        }

        public static C1LogType fromString(String value) {
            switch (value) {
                case "console":
                    return CONSOLE;
                case "file":
                    return FILE;
                default:
                    return null;
            }
        }
    }
}
