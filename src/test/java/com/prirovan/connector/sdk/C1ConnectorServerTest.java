/*
 * Runs the SDK's C1Connector against the HTTP service at localhost:8765, which setUp starts
 * through StandInServer. Every asynchronous call is awaited with Answer before its result is
 * checked. Each test begins with a fresh connector whose device is already registered for SERVICE.
 * The login helper chains the four ticket and session calls; the other helpers wrap page-view
 * tracking and the bookmark list. The tests cover sign-in and sign-out, a refused password, master
 * data and entitlements, user properties, bookmarks and the free articles that page views use up.
 */
package com.prirovan.connector.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** The SDK's jobs against the stand-in sign-in service, called as the app's ProfileManager calls them. */
@RunWith(RobolectricTestRunner.class)
public class C1ConnectorServerTest {
    /**
     * Service name passed to device registration, tickets, sessions and tracking.
     */
    private static final String SERVICE = "soz-android";
    /**
     * Site name used by the bookmark calls.
     */
    private static final String SITE = "soz";

    /**
     * Built anew in setUp for each test.
     */
    private C1Connector connector;

    /** The callback of one call; get() waits for it and throws a failure. */
    static final class Answer<T> implements WebServiceCallback<T> {
        /**
         * Null while the call is pending. It then holds the ApiResponseStatus of a success, or the
         * exception of a failure or cancel, and get polls it.
         */
        private Object outcome;
        private T response;

        @Override
        public void onSuccess(ApiResponseStatus status, T response) {
            // The response is stored before outcome, because get stops waiting as soon as outcome
            // is non-null.
            this.response = response;
            outcome = status;
        }

        @Override
        public void onFailure(Exception exception) {
            outcome = exception;
        }

        @Override
        public void onCancel() {
            // A cancel becomes an exception, so get throws it just as it does for a failure.
            outcome = new IllegalStateException("cancelled");
        }

        T get() throws Exception {
            // Runs the main looper so callbacks posted there are delivered, and checks every 5 ms
            // for up to 20 s. On timeout, outcome stays null and the status assertion below fails.
            for (long end = System.currentTimeMillis() + 20000; outcome == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            if (outcome instanceof Exception) {
                throw (Exception) outcome;
            }
            // Only an OK status passes; any other status reported through onSuccess fails the test
            // here.
            assertEquals(ApiResponseStatus.OK, outcome);
            return response;
        }

        /**
         * Expects the call to fail with a WebServiceException and returns the status it carries,
         * for example 401 for a wrong password. Other exceptions propagate, and a success becomes
         * an AssertionError.
         */
        int failureStatus() throws Exception {
            try {
                get();
            } catch (WebServiceException e) {
                return e.status;
            }
            throw new AssertionError("the call succeeded");
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server must be running before the connector registers the device below.
        StandInServer.start();
        C1ConnectorSettings settings = new C1ConnectorSettings();
        settings.setApiBaseUrl("http://localhost:8765/c1/");
        settings.setCipBaseUrl("http://localhost:8765/cip/");
        settings.setClientKey("soz-android-key");
        settings.setClientSecret("soz-android-secret");
        settings.setOrigin("app");
        settings.setEnableNetworkSecurityHeader(true);
        settings.setStoreId("soz");
        settings.setAppId("ch.azmedien.soz");
        settings.setNtpTimeSync(false);
        // Clears the static WebService instance before each new connector is built.
        WebService.instance = null;
        connector = new C1Connector(RuntimeEnvironment.getApplication(), settings);
        Answer<C1ConnectorTrackingIdResponse> device = new Answer<>();
        // Registering the device and waiting for it gives every test a tracking id before it
        // begins, as the first test asserts.
        connector.registerDeviceForService(SERVICE, null, device);
        device.get();
    }

    /**
     * Signs in by fetching a login ticket, opening a global session with the credentials, fetching
     * a service ticket and opening the service session. Each call is awaited before the next
     * starts, and the service session is returned.
     */
    private Session login(String login, String password) throws Exception {
        Answer<C1ConnectorGetLoginTicketResponse> ticket = new Answer<>();
        connector.createLoginTicket(ticket);
        ticket.get();
        Answer<C1ConnectorSessionResponse> global = new Answer<>();
        connector.createGlobalSession(login, password, true, global);
        global.get();
        Answer<C1ConnectorGetServiceTicketResponse> serviceTicket = new Answer<>();
        connector.createServiceTicket(SERVICE, serviceTicket);
        serviceTicket.get();
        Answer<C1ConnectorSessionResponse> service = new Answer<>();
        connector.createServiceSession(SERVICE, service);
        return service.get().getSession();
    }

    /**
     * Sends one page-view event for an article in the Solothurn channel, tagged with the current
     * service session id, and returns the service's answer.
     */
    private C1ConnectorFlushEventsResponse viewArticle(String cmsId) throws Exception {
        TrackEntity.Event[] events = {
                TrackEntity.Event.ORIGIN.initValue("app"),
                TrackEntity.Event.DOC_TYPE.initValue("article"),
                TrackEntity.Event.CMS_ID.initValue(cmsId),
                TrackEntity.Event.CONTENT_ID.initValue("/solothurn/" + cmsId),
                TrackEntity.Event.URL.initValue("/solothurn/" + cmsId),
                TrackEntity.Event.CHANNEL.initValue("Solothurn"),
                TrackEntity.Event.ACTION.initValue(TrackEntity.Action.PAGE_VIEW),
                TrackEntity.Event.SESSION_ID.initValue(connector.getUserModel().getSessionServiceId())};
        Answer<C1ConnectorFlushEventsResponse> tracked = new Answer<>();
        connector.trackEvent(SERVICE, events, tracked);
        return tracked.get();
    }

    /**
     * Collects the cms ids of the site's bookmarks in the order the service lists them.
     */
    private List<String> bookmarkedArticles() throws Exception {
        Answer<C1GetBookmarksResponse[]> bookmarks = new Answer<>();
        connector.getUserBookmarks(SITE, bookmarks);
        List<String> articles = new ArrayList<>();
        for (C1GetBookmarksResponse bookmark : bookmarks.get()) {
            articles.add(bookmark.getCms_id());
        }
        return articles;
    }

    @Test
    public void logsInThroughTicketsAndSessionsValidatesAndSignsOutAfterWhichTheSessionIsUnknown() throws Exception {
        assertNotNull(connector.getTrackingId());
        Session session = login("leser@example.ch", "Solothurn-2024");
        assertEquals("u-1001", connector.getUserId());
        // the service gives the session's creation time to the microsecond
        assertTrue(Math.abs(session.getCreated().getTime() - System.currentTimeMillis()) < 5000);

        Answer<C1ConnectorSessionResponse> valid = new Answer<>();
        connector.validateServiceSession(SERVICE, valid);
        assertEquals(session.getId(), valid.get().getSession().getId());
        Answer<Void> signedOut = new Answer<>();
        connector.signOut(SERVICE, signedOut);
        signedOut.get();
        // Signing out clears the connector's user id.
        assertNull(connector.getUserId());
        // the reader logs out before any in-app purchase was set up
        connector.clearUser();
        // Puts the signed-out session's id back, so the next validation asks the service about
        // that ended session, which answers 404.
        connector.getUserModel().setSessionServiceId(session.getId());
        Answer<C1ConnectorSessionResponse> ended = new Answer<>();
        connector.validateServiceSession(SERVICE, ended);
        assertEquals(404, ended.failureStatus());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Answer<C1ConnectorGetLoginTicketResponse> ticket = new Answer<>();
        connector.createLoginTicket(ticket);
        ticket.get();
        Answer<C1ConnectorSessionResponse> global = new Answer<>();
        connector.createGlobalSession("leser@example.ch", "falsch", true, global);
        assertEquals(401, global.failureStatus());
        // A refused login leaves no session id behind.
        assertNull(connector.getUserModel().getSessionId());
    }

    @Test
    public void readsMasterDataEntitlementsAndUserGroupActions() throws Exception {
        Answer<C1ConnectorMatchingUserGroupsResponse> anonymous = new Answer<>();
        // Before login the tracking id matches the anonymous action group; after login the user
        // matches the registered one.
        connector.getMatchingUserGroupActionsForTrackingId(WebService.ActionType.REALTIME, null, anonymous);
        assertEquals("country_header:ch:anonymous", anonymous.get().getAction_groups()[0].getAction());
        login("leser@example.ch", "Solothurn-2024");

        Answer<C1ConnectorGetUserMasterDataResponse> masterData = new Answer<>();
        connector.getUserMasterdata(masterData);
        assertEquals("Lea", masterData.get().getMasterdata().getFirst_name());
        Answer<C1ConnectorGetEntitlementsResponse> entitlements = new Answer<>();
        connector.getEntitlementsForUser(entitlements);
        // The test reader holds no entitlements.
        assertEquals(0, entitlements.get().getEntitlements().length);
        Answer<C1ConnectorMatchingUserGroupsResponse> registered = new Answer<>();
        connector.getMatchingUserGroupActionsForUser(WebService.ActionType.ALL, "", registered);
        assertEquals("country_header:ch:registered", registered.get().getAction_groups()[0].getAction());
    }

    @Test
    public void setsAndReadsUserPropertiesForTrackingIdAndUser() throws Exception {
        Answer<Void> anonymousSet = new Answer<>();
        connector.addUserPropertyToTrackingId("gemeinde", "grenchen", anonymousSet);
        anonymousSet.get();
        Answer<C1UserPropertyResponse> anonymousGet = new Answer<>();
        connector.getUserPropertyForTrackingId("gemeinde", anonymousGet);
        assertEquals("grenchen", anonymousGet.get().getValue());
        login("leser@example.ch", "Solothurn-2024");

        // A random value per run, so reading it back proves this test's write and not an earlier
        // one.
        String region = "region-" + UUID.randomUUID();
        Answer<C1UserPropertyResponse> userSet = new Answer<>();
        connector.addUserProperty("region", region, userSet);
        assertEquals(region, userSet.get().getValue());
        Answer<C1UserPropertyResponse> userGet = new Answer<>();
        connector.getUserProperty("region", userGet);
        assertEquals(region, userGet.get().getValue());
    }

    @Test
    public void addsListsAndDeletesBookmarks() throws Exception {
        login("leser@example.ch", "Solothurn-2024");
        // A random article id, so any bookmark for it can only come from this test.
        String article = "ld." + UUID.randomUUID();

        Answer<Void> added = new Answer<>();
        connector.createUserBookmark(SITE, article, added);
        added.get();
        // Fetches the list twice, one request each time; the new bookmark must be the last entry.
        assertEquals(article, bookmarkedArticles().get(bookmarkedArticles().size() - 1));
        Answer<Void> deleted = new Answer<>();
        connector.deleteUserBookmark(SITE, article, deleted);
        deleted.get();
        assertFalse(bookmarkedArticles().contains(article));
    }

    @Test
    public void pageViewsReturnConversionElementsUntilTheFreeArticlesAreUsed() throws Exception {
        // The first view reports the anonymous status along with the sticky register bar. ld.3 is
        // still free and ld.4 gets the paywall, so on a fresh tracking id the fourth page view is
        // the first one refused.
        C1ConnectorFlushEventsResponse first = viewArticle("ld.1");
        assertEquals("anonymous", first.getUser_status());
        assertArrayEquals(new String[]{"stickybar:soz-sticky-register"}, first.getAction_groups().getCms_snippet().getParameters());
        viewArticle("ld.2");
        assertEquals("free", viewArticle("ld.3").getStatus());
        assertEquals("paywall", viewArticle("ld.4").getStatus());
    }
}
