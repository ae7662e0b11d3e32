/*
 * Drives the in-app purchase path end to end through C1Connector, with the per-application
 * PlayStore as the store it buys from. Each test gets a fresh connector from setUp, calls
 * initializeInAppPurchases and then idles the main looper, so that callbacks posted there run
 * before its assertions. The two listeners only record what they are told, into initialized and
 * failures. The tests also reach into PurchaseController's purchaseFlow and purchaseStorage fields
 * to seed or inspect state.
 */
package com.prirovan.connector.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.PurchaseIdentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRegistrarTest {
    /**
     * Every response handed to onPurchasesInitialized, in arrival order; its size tells how many
     * times initialization reported back.
     */
    private final List<C1ConnectorInitializeInAppPurchasesResponse> initialized = new ArrayList<>();
    /**
     * Response codes of onPurchaseFailure in arrival order, so a test checks both which failures
     * came and how many.
     */
    private final List<Integer> failures = new ArrayList<>();
    private C1Connector connector;

    private final InitInAppPurchasesListener3 initListener = new SimpleInitInAppPurchasesListener3() {
        @Override
        public void onPurchasesInitialized(C1ConnectorInitializeInAppPurchasesResponse response) {
            initialized.add(response);
        }
    };

    /**
     * Successes are ignored; the purchase test checks the outcome by querying subscriptions
     * instead.
     */
    private final PurchaseHandler3 purchaseHandler = new PurchaseHandler3() {
        @Override
        public void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse purchaseDetailResponse) {
        }

        @Override
        public void onPurchaseFailure(int responseCode, String message, boolean retry) {
            failures.add(responseCode);
        }
    };

    @Before
    public void setUp() {
        C1ConnectorSettings settings = new C1ConnectorSettings();
        settings.setApiBaseUrl("http://localhost:8765/c1/");
        settings.setCipBaseUrl("http://localhost:8765/cip/");
        settings.setStoreId("store-1");
        settings.setAppId("ch.nzz.vamp");
        settings.setNtpTimeSync(false);
        connector = new C1Connector(RuntimeEnvironment.getApplication(), settings);
        connector.setTrackingId("tracking-1");
    }

    /**
     * Builds a purchased receipt whose orderId is "GPA." plus the token, so PurchaseIdentity(sku,
     * token, "GPA." + token) describes the same purchase; acknowledged is taken from the argument.
     */
    private static Purchase purchase(String sku, String token, boolean acknowledged) throws Exception {
        return new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("orderId", "GPA." + token).put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("acknowledged", acknowledged).toString(), "signature-" + token);
    }

    @Test
    public void filtersPurchasesRegisteredByValue() throws Exception {
        connector.initializeInAppPurchases("service-1", initListener, purchaseHandler);
        Purchase registered = purchase("abo.monthly", "token-1", true);
        Purchase fresh = purchase("abo.yearly", "token-2", true);
        // A separately built identity, so the filter must match by value:
        // abo.monthly/token-1/GPA.token-1 equals the registered purchase, which is dropped,
        // leaving only the yearly one.
        Set<PurchaseIdentity> registrationSet = new HashSet<>(Collections.singleton(
                new PurchaseIdentity("abo.monthly", "token-1", "GPA.token-1")));

        assertEquals(Collections.singletonList(fresh), connector.getPurchaseController().purchaseFlow
                .filterUnregistered(Arrays.asList(registered, fresh), registrationSet));
    }

    @Test
    public void unpaidStoreInitializesWithNothingToRegister() {
        connector.initializeInAppPurchases("service-1", initListener, purchaseHandler);
        // Runs what initialization posted to the main looper; the assertions below read what those
        // callbacks recorded.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, initialized.size());
        C1ConnectorInitializeInAppPurchasesResponse response = initialized.get(0);
        // Nothing is listed in the store, so initialization succeeds with zero products, no
        // purchase state change and no subscriptions.
        assertEquals(0, response.getProductCount());
        assertTrue(response.isSuccess());
        assertFalse(response.isPurchaseStateUpdated());
        assertTrue(connector.querySubscriptions().isEmpty());
    }

    @Test
    public void purchaseOfAProductNotForSaleFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        connector.initializeInAppPurchases("service-1", initListener, purchaseHandler);
        // Called before the looper is idled; the failure is already recorded when the next line
        // checks, so it arrives synchronously as billing-service-unavailable.
        connector.makePurchase(activity, "abo.monthly");
        assertEquals(Collections.singletonList(PurchaseController.ERROR_CODE_BILLING_SERVICE_UNAVAILABLE), failures);

        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the service is available but abo.monthly is not for sale, so the second
        // attempt fails with the no-products code instead.
        connector.makePurchase(activity, "abo.monthly");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(PurchaseController.ERROR_CODE_BILLING_SERVICE_UNAVAILABLE,
                PurchaseController.ERROR_CODE_NO_PRODUCTS), failures);
    }

    @Test
    public void completedPurchaseIsAcknowledgedAndForgetsEarlierAssignment() throws Exception {
        PlayStore store = PlayStore.get(RuntimeEnvironment.getApplication());
        // Lists abo.weekly as a subscription before initialization so the product query finds it.
        store.addProduct(new SkuDetails(new JSONObject().put("productId", "abo.weekly")
                .put("type", "subs").put("title", "Abo").put("price", "CHF 2.00").toString()));
        connector.initializeInAppPurchases("service-1", initListener, purchaseHandler);
        shadowOf(Looper.getMainLooper()).idle();
        PurchaseController controller = connector.getPurchaseController();
        // Seeds an earlier assignment for the same sku; starting the purchase must clear the
        // stored assigned set.
        Set<PurchaseIdentity> assigned = new HashSet<>(Collections.singleton(new PurchaseIdentity("abo.weekly", "old", "GPA.old")));
        controller.purchaseStorage.putPurchaseSet(PurchaseController.ASSIGNED_PURCHASES, assigned);

        connector.makePurchase(Robolectric.buildActivity(Activity.class).setup().get(), "abo.weekly");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.purchaseStorage.getPurchaseSet(PurchaseController.ASSIGNED_PURCHASES).isEmpty());
        // Simulates the user paying: the store returns the new purchase unacknowledged and
        // notifies the billing client; the following idle lets the controller acknowledge it,
        // which querySubscriptions then shows.
        Purchase bought = store.completePurchaseFlow();
        assertNotNull(bought);
        assertFalse(bought.isAcknowledged());
        shadowOf(Looper.getMainLooper()).idle();

        List<Purchase> owned = connector.querySubscriptions();
        assertEquals(1, owned.size());
        assertEquals(bought.getOrderId(), owned.get(0).getOrderId());
        assertTrue(owned.get(0).isAcknowledged());
    }
}
