/*
 * Checks two property tasks against stub services. Each task either goes through a front built on
 * a MeasurementHost or goes straight through a client, asks the service for bundles and hands the
 * outcome to a result holder or callback. SERVICE echoes its string arguments into bundles, so
 * each test can see which argument ended up where; FAILING throws RemoteException on every call.
 * With no service or a failing one, the tasks hand on an empty list or bundle and log a message,
 * which the tests read back from Robolectric's log shadow.
 */
package app.measurement.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.MeasurementHost;
import com.google.android.gms.measurement.internal.zzep;
import com.google.android.gms.measurement.internal.zzex;
import com.google.android.gms.measurement.internal.zzhe;
import com.google.android.gms.measurement.internal.zziv;
import com.google.android.gms.measurement.internal.zzn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertiesTaskTest {
    private static Bundle property(String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(name, value);
        return bundle;
    }

    /**
     * Echoes its arguments: the three-argument zza yields one bundle keyed by origin, and the
     * four-argument one yields two bundles, holding origin under "first" and name under "second".
     */
    private static final zzep SERVICE = new zzep() {
        @Override
        public List<Bundle> zza(String origin, String name, zzn app) {
            return Collections.singletonList(property(origin, name));
        }

        @Override
        public List<Bundle> zza(String origin, String name, boolean includeInternal, zzn app) {
            return List.of(property("first", origin), property("second", name));
        }
    };

    private static final zzep FAILING = new zzep() {
        @Override
        public List<Bundle> zza(String origin, String name, zzn app) throws RemoteException {
            throw new RemoteException("gone");
        }

        @Override
        public List<Bundle> zza(String origin, String name, boolean includeInternal, zzn app) throws RemoteException {
            throw new RemoteException("gone");
        }
    };

    /**
     * A null service here builds the not-connected case that the failure tests check.
     */
    private static zziv client(zzep service) {
        return new zziv(service, new zzex(null));
    }

    private static zzhe front(zzep service) {
        return new zzhe(new MeasurementHost(null, client(service), true));
    }

    /**
     * Reads the newest entry ShadowLog has captured, and throws if nothing has been logged yet.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void conditionalPropertiesAreHandedOnThroughTheFront() {
        AtomicReference<Object> result = new AtomicReference<>();
        new ConditionalPropertiesTask(front(SERVICE), result, "app", "promo", "*").run();
        ArrayList<Bundle> properties = (ArrayList<Bundle>) result.get();
        assertEquals(1, properties.size());
        // The task passes "promo" as origin and "*" as name, so the echoed bundle maps "promo" to
        // "*".
        assertEquals("*", properties.get(0).getString("promo"));
    }

    @Test
    public void conditionalPropertiesWithoutServiceOrOnRemoteErrorAreEmpty() {
        AtomicReference<Object> result = new AtomicReference<>();
        new ConditionalPropertiesTask(front(null), result, "app", "promo", "*").run();
        assertTrue(((List<?>) result.get()).isEmpty());
        assertEquals("Failed to get conditional properties; not connected to service: promo, *", lastLog());

        // The same holder is reused, and each run replaces its value, so this check sees only the
        // second run's result.
        new ConditionalPropertiesTask(front(FAILING), result, "app", "promo", "*").run();
        assertTrue(((List<?>) result.get()).isEmpty());
        assertTrue(lastLog().startsWith("Failed to get conditional properties; remote exception: promo, *, "));
    }

    @Test
    public void userPropertiesAreMergedAndHandedOnThroughTheFront() {
        AtomicReference<Object> result = new AtomicReference<>();
        new UserPropertiesTask(front(SERVICE), result, "app", "age", "*", true).run();
        // The two bundles from the four-argument call come back merged into one Bundle, so both
        // keys are read from it.
        Bundle properties = (Bundle) result.get();
        assertEquals("age", properties.getString("first"));
        assertEquals("*", properties.getString("second"));
    }

    @Test
    public void userPropertiesWithoutServiceOrOnRemoteErrorAreEmpty() {
        AtomicReference<Object> result = new AtomicReference<>();
        // This constructor takes the client directly and hands its result to a callback instead of
        // going through the front.
        new UserPropertiesTask(client(null), "age", "*", false, new zzn(), result::set).run();
        assertTrue(((Bundle) result.get()).isEmpty());
        assertEquals("Failed to get user properties; not connected to service: age, *", lastLog());

        new UserPropertiesTask(client(FAILING), "age", "*", false, new zzn(), result::set).run();
        assertTrue(((Bundle) result.get()).isEmpty());
        // Unlike the conditional message, this one names only the first string before the
        // exception.
        assertTrue(lastLog().startsWith("Failed to get user properties; remote exception: age, android.os.RemoteException"));
    }
}
