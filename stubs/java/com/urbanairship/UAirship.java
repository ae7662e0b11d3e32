/*
 * Stands in for Airship's UAirship (com.urbanairship, not served): the shared Airship instance with its
 * channel, and the application's package manager once Airship has taken off.
 */
package com.urbanairship;

import android.app.Application;
import android.content.pm.PackageManager;
import com.urbanairship.channel.AirshipChannel;

public class UAirship {
    private static UAirship shared;
    private static Application application;

    private final AirshipChannel channel = new AirshipChannel();

    public static synchronized UAirship shared() {
        if (shared == null) shared = new UAirship();
        return shared;
    }

    public static void takeOff(Application app) {
        application = app;
    }

    public static PackageManager getPackageManager() {
        if (application == null) throw new IllegalStateException("Airship has not taken off");
        return application.getPackageManager();
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
