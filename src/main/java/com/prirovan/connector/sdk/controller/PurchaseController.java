/*
 * Coordinates in-app subscription purchases between the Play Billing client and the connector's
 * purchase registration service. The constructor wires one PurchaseStorage, one BillingManager and
 * one PurchaseRegistrar that share the same storage and init listener, and most methods reach into
 * their public fields. init() connects the billing client, and initPurchases() acknowledges,
 * registers and assigns active purchases. onPause() and onResume() re-run that sync when returning
 * from outside a purchase flow, and onDestroy() releases the client. Purchase bookkeeping lives in
 * shared preferences as sets of PurchaseIdentity under the keys below.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import com.prirovan.connector.sdk.purchases.AcknowledgeCallback;
import com.prirovan.connector.sdk.purchases.AssignPurchaseCallback;
import com.prirovan.connector.sdk.purchases.InitCompletionCallback;
import com.prirovan.connector.sdk.purchases.PurchaseResultNotifier;
import com.prirovan.connector.sdk.purchases.PurchaseStorage;
import com.prirovan.connector.sdk.purchases.SkuDetailsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchaseController {
    public static final String TAG = "PurchaseController";

    public static final String PURCHASE_PREFERENCES = "com.prirovan.connector.sdk.purchases";
    /**
     * PURCHASE_REGISTRATION_TRACKING_ID and PURCHASE_ASSIGNMENT_USER_ID hold plain strings, while
     * REGISTERED_PURCHASES and ASSIGNED_PURCHASES name PurchaseIdentity sets in the storage.
     */
    public static final String PURCHASE_REGISTRATION_TRACKING_ID = "purchase_tracking_id";

    public static final String REGISTERED_PURCHASES = "registered_purchases";
    public static final String ASSIGNED_PURCHASES = "assigned_purchases";
    public static final String PURCHASE_ASSIGNMENT_USER_ID = "purchase_user_id";

    @Deprecated
    public static final int DEFAULT_PURCHASE_REQUEST_CODE = 1001;

    @Deprecated
    public static final int ERROR_CODE_PURCHASE_FAILED = 5001;

    @Deprecated
    public static final int ERROR_CODE_PARSE_PURCHASE = 5002;

    /**
     * These are failure codes for onPurchaseFailure; within this class only
     * ERROR_CODE_BILLING_SERVICE_UNAVAILABLE is reported, from makePurchase.
     */
    public static final int ERROR_CODE_BILLING_SERVICE_UNAVAILABLE = 10001;
    public static final int ERROR_CODE_QUERY_PRODUCT_FAILED = 10002;
    public static final int ERROR_CODE_NO_PRODUCTS = 10003;
    public static final int ERROR_CODE_BILLING_START_FAILED = 10004;
    public static final int ERROR_CODE_PURCHASE_PENDING = 10005;
    public static final int ERROR_CODE_REGISTER_FAILED = 10006;
    public static final int ERROR_CODE_ACKNOWLEDGE_FAILED = 10007;

    public BillingManager billingManager;
    public PurchaseRegistrar purchaseFlow;
    public InitInAppPurchasesListener initListener;
    public PurchaseResultNotifier resultHandler;

    public PurchaseStorage purchaseStorage;

    /**
     * Set by every makePurchase call, even a failed one, and cleared by the next onResume, so the
     * resume after the purchase screen skips initPurchases.
     */
    public boolean purchaseFlowStarted;
    /**
     * Set by onPause and not cleared in this class, so after the first pause each qualifying
     * resume re-runs initPurchases.
     */
    public boolean paused;

    public PurchaseController(C1Connector connector,
                       Context context,
                       InitInAppPurchasesListener initListener,
                       PurchaseResultHandler resultHandler) {
        this.initListener = initListener;
        // A null handler yields a null notifier; BillingCallback checks for that before forwarding
        // failures.
        this.resultHandler = (resultHandler != null) ? new PurchaseResultNotifier(resultHandler) : null;

        this.purchaseStorage = new PurchaseStorage(context);

        // purchaseHandler is a field initializer, and Java runs those before the constructor body,
        // so the billing manager receives a non-null callback here.
        this.billingManager = new BillingManager(context, purchaseStorage, initListener, purchaseHandler);

        this.purchaseFlow = new PurchaseRegistrar(connector, billingManager, purchaseStorage, initListener, this.resultHandler);
    }

    /**
     * Assigns purchase to the specified user.
     */
    public void assignPurchaseToUser(String orderId, CharSequence userId, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        purchaseFlow.assignPurchase(orderId, userId, callback);
    }

    @Deprecated
    public void assignPurchasesToUser(String userId) {
        // With a null callback no AssignedPurchasesCallbackHelper is created and no combined
        // result is reported.
        assignPurchasesToUser(userId, null);
    }

    public void assignPurchasesToUser(final String userId, final WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        List<Purchase> purchases = billingManager.queryActivePurchases(false);

        Set<PurchaseIdentity> purchaseSet = purchaseFlow.store.getAssignedPurchases(userId);
        C1Logger.verbose("#ASSIGN assignPurchasesToUser Purchases: " + purchaseSet.toString());
        // Keying by SKU collapses two active purchases with the same SKU into the last one
        // iterated.
        Map<String, Purchase> purchaseMap = new HashMap<>();
        for (Purchase purchase : purchases) {
            purchaseMap.put(purchase.getSku(), purchase);
        }

        Set<PurchaseIdentity> assignedPurchases = purchaseFlow.store.getAssignedPurchases(userId);
        final ArrayList<Purchase> unassignedPurchases = new ArrayList<>();
        for (Purchase purchase : purchaseMap.values()) {
            PurchaseIdentity purchaseIdentity = new PurchaseIdentity(purchase);
            if (!assignedPurchases.contains(purchaseIdentity)) {
                unassignedPurchases.add(purchase);
            }
        }

        // With nothing to assign, the caller gets an immediate OK with an empty ID array; without
        // a callback the method falls through and the loop does nothing.
        if (unassignedPurchases.isEmpty() && callback != null) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorAssignPurchasesResponse(new String[0]));
            return;
        }

        // The helper is stored on the shared registrar rather than passed per call, so a second
        // call before the first finishes replaces it. It expects one response per unassigned
        // purchase; for example, three active purchases with one already assigned expect two.
        purchaseFlow.assignedCallbackHelper = callback != null
                ? new AssignedPurchasesCallbackHelper(unassignedPurchases.size(), callback)
                : null;
        purchaseFlow.retryCount = purchases.size();
        for (Purchase purchase : unassignedPurchases) {
            AssignPurchaseCallback assignCallback =
                    new AssignPurchaseCallback(purchaseFlow, purchaseSet, purchase);
            // Each unassigned purchase is sent by its purchase token, with an
            // AssignPurchaseCallback holding the assigned set read above.
            purchaseFlow.assignPurchase(null, purchase.getPurchaseToken(), assignCallback);
        }
    }

    /**
     * Setup the underlying in-app billing service.
     */
    public void init() {
        BillingManager manager = billingManager;
        BillingClient billingClient = manager.billingClient;
        // There are three cases. With no client yet, one is created with the manager as purchase
        // listener and connection starts through the manager's state listener. A ready client
        // reports connected straight to the init listener. An existing client that is not ready is
        // left alone.
        if (billingClient == null) {
            manager.billingClient = BillingClientFactory.createBillingClient(manager.context, manager);
            manager.billingClient.startConnection(manager.stateListener);
        } else if (billingClient.isReady()) {
            InitInAppPurchasesListener listener = manager.initListener;
            if (listener != null) {
                listener.onPurchaseServiceConnected();
            }
        }
    }

    /**
     * These three deprecated members are inert: the getter returns -1, the setter ignores its
     * value and onActivityResult never handles a result.
     */
    @Deprecated
    public int getPurchaseRequestCode() {
        return -1;
    }

    @Deprecated
    public void setPurchaseRequestCode(int requestCode) { }

    @Deprecated
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Query for all items that the user has purchased.
     *
     * @return a map of all items that the user has already purchased. The keys are the SKUs
     *  of the purchase item and values are purchased item objects.
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        BillingManager manager = billingManager;
        HashMap<String, PurchasedItem> purchasedItems = new HashMap<>();
        // Returns an empty map, not null, when the client is not ready or the query fails.
        if (!manager.billingClient.isReady()) {
            C1Logger.verbose("In app billing client not ready");
        } else {
            // Response code 0 is the billing library's OK. The subscription query only gates the
            // call, and the map is built from queryActivePurchases(false).
            int responseCode = manager.billingClient.queryPurchases("subs").getBillingResult().getResponseCode();
            if (responseCode != 0) {
                C1Logger.verbose("Error requesting purchased items (Response Code " + responseCode + ")");
            } else {
                List<Purchase> purchases = manager.queryActivePurchases(false);
                purchasedItems = new HashMap<>();
                for (Purchase purchase : purchases) {
                    String sku = purchase.getSku();
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    purchasedItems.put(sku, new PurchasedItem(sku, originalJson, signature));
                }
            }
        }
        return purchasedItems;
    }

    public List<Purchase> querySubscriptions() {
        return billingManager.queryActivePurchases(true);
    }

    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> skuList) {
        return null;
    }

    public void queryAvailableSubscriptions(List<String> skuList, WebServiceCallback<List<SkuDetails>> callback) {
        BillingManager manager = billingManager;
        // Requires a client that exists and is ready. Otherwise the callback fails synchronously
        // on the caller's thread, while success arrives asynchronously through SkuDetailsCallback.
        if (manager.billingClient != null && manager.billingClient.isReady()) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs");
            manager.billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsCallback(manager, callback));
        } else {
            callback.onFailure(new Exception("Billing client unavailable"));
        }
    }

    @Deprecated
    public void makePurchase(Activity activity, String productId, @SuppressWarnings("unused") String developerPayload) {
        makePurchase(activity, productId);
    }

    /**
     * Launch the purchase screen.
     *
     * @param activity android Activity object.
     * @param orderId the SKU of the subscription to buy.
     */
    public void makePurchase(Activity activity, String orderId) {
        BillingManager manager = billingManager;
        // When billing is not ready, the failure goes to the manager's controller callback with
        // isRetry false and nothing is launched.
        if (!manager.isBillingReady()) {
            C1Logger.verbose("[makePurchase] In app billing service not available");
            manager.controller.onPurchaseFailure(ERROR_CODE_BILLING_SERVICE_UNAVAILABLE,
                    "[makePurchase] BillingClient not available", false);
        } else {
            // forget earlier assignments of this product before buying it again
            PurchaseStorage storage = manager.callback;
            Set<PurchaseIdentity> assignedIds = storage.getPurchaseSet(ASSIGNED_PURCHASES);
            HashSet<PurchaseIdentity> remainingIds = new HashSet<>();
            // Rebuilds the ASSIGNED_PURCHASES set without entries whose product ID equals orderId
            // and writes it back. For example, stored identities for SKUs a, b and a, with orderId
            // a, leave only b.
            for (PurchaseIdentity identity : assignedIds) {
                if (!identity.getProductId().equals(orderId)) {
                    remainingIds.add(identity);
                }
            }
            storage.putPurchaseSet(ASSIGNED_PURCHASES, remainingIds);
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(orderId))
                    .setType("subs");
            // PurchaseFlowLauncher receives the single SKU's details asynchronously, together with
            // the activity and SKU.
            manager.billingClient.querySkuDetailsAsync(builder.build(),
                    new PurchaseFlowLauncher(manager, orderId, activity));
        }
        purchaseFlowStarted = true;
    }

    /**
     * Release the resources after the bilingService is no longer needed.
     */
    public void onDestroy() {
        BillingManager manager = billingManager;
        BillingClient billingClient = manager.billingClient;
        // Nulling the client lets a later init() build and connect a fresh one instead of touching
        // the ended connection.
        if (billingClient != null) {
            billingClient.endConnection();
            manager.billingClient = null;
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        // Re-runs initPurchases only after a pause, when no purchase flow started since the last
        // resume and billing is ready. The flag is cleared on every resume, so each makePurchase
        // skips exactly one resume.
        if (paused && !purchaseFlowStarted && billingManager.isBillingReady()) {
            initPurchases();
        }
        purchaseFlowStarted = false;
    }

    /**
     * Without a userId argument these overloads pass null as the user. The callback variants use
     * registerPurchaseWithCallback or registerPurchaseRaw, and the others use registerPurchase.
     */
    public boolean registerPurchase(String oid, String paymentType, String purchaseData, String dataSignature, String sku, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseFlow.registerPurchaseWithCallback(oid, paymentType, purchaseData, dataSignature, null, callback);
    }

    public boolean registerPurchase(String oid, String paymentType, String purchaseData, String dataSignature, String sku, String userId, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseFlow.registerPurchaseRaw(oid, paymentType, purchaseData, dataSignature, userId, callback);
    }

    public boolean registerPurchase(String oid, String paymentType, String purchaseData, String dataSignature, String sku) {
        return purchaseFlow.registerPurchase(oid, paymentType, purchaseData, dataSignature, null);
    }

    public boolean registerPurchase(String oid, String paymentType, String purchaseData, String dataSignature, String sku, String userId) {
        return purchaseFlow.registerPurchase(oid, paymentType, purchaseData, dataSignature, userId);
    }

    public BillingManager.ControllerCallback purchaseHandler = new BillingCallback();

    /**
     * Forwards billing failures to the wrapped result handler; they are dropped when the
     * controller was built without one.
     */
    public class BillingCallback implements BillingManager.ControllerCallback {
        // The owning controller, read by the billing manager
        public final PurchaseController controller = PurchaseController.this;

        @Override
        public void onPurchaseFailure(int code, String error, boolean isRetry) {
            if (resultHandler != null) {
                resultHandler.onPurchaseFailure(code, error, isRetry);
            }
        }
    }

    /**
     * Initialize purchases.
     */
    public void initPurchases() {
        // Active purchases are queried before the guard, so a call that returns early still
        // performs the query.
        final List<Purchase> purchases = billingManager.queryActivePurchases(false);
        // Checking and setting the initializing flag under the registrar's lock lets only one sync
        // run at a time; this method never clears it.
        synchronized (purchaseFlow) {
            if (purchaseFlow.initializing) {
                return;
            }
            purchaseFlow.initializing = true;
        }

        String trackingId = purchaseFlow.connector.getTrackingId();
        String currentUserId = purchaseFlow.connector.getUserId();

        PurchaseStorage storage = purchaseFlow.store;
        final Set<PurchaseIdentity> registeredIds;
        // A missing or different stored tracking ID discards the registered set, so active
        // purchases are registered again under the new ID. commit writes synchronously before
        // registration starts.
        if (!storage.preferences.getString(PURCHASE_REGISTRATION_TRACKING_ID, "").equals(trackingId)) {
            // a new tracking id starts with no registered purchases
            registeredIds = new HashSet<>();
            storage.putPurchaseSet(REGISTERED_PURCHASES, registeredIds);
            SharedPreferences.Editor editor = storage.preferences.edit();
            editor.putString(PURCHASE_REGISTRATION_TRACKING_ID, trackingId);
            editor.commit();
        } else {
            registeredIds = storage.getPurchaseSet(REGISTERED_PURCHASES);
        }
        Set<PurchaseIdentity> storedAssignedIds = purchaseFlow.store.getAssignedPurchases(currentUserId);
        // An empty assignedUserId, such as after clearUser, changes how newly assigned purchases
        // are handled in the loop below.
        String assignedUserId = purchaseFlow.store.preferences.getString(PURCHASE_ASSIGNMENT_USER_ID, "");

        // These two lists are the work lists: entries of registered are sent for registration
        // below, and entries of newlyAssigned are sent for assignment.
        List<Purchase> registered = purchaseFlow.filterUnregistered(purchases, registeredIds);
        List<Purchase> newlyAssigned = purchaseFlow.filterUnregistered(purchases, storedAssignedIds);

        final ArrayList<Purchase> unacknowledged = new ArrayList<>();
        // Every unacknowledged purchase joins both lists, skipping duplicates, so it is
        // acknowledged, registered and counted for assignment whatever the stored sets hold.
        for (Purchase purchase : purchases) {
            if (!purchase.isAcknowledged()) {
                unacknowledged.add(purchase);
                if (!registered.contains(purchase)) {
                    registered.add(purchase);
                }
                if (!newlyAssigned.contains(purchase)) {
                    newlyAssigned.add(purchase);
                }
            }
        }

        C1Logger.verbose("#INIT " + purchases.size() + " active purchases: " + purchases.toString());
        C1Logger.verbose("#INIT " + unacknowledged.size() + " unacknowledged purchases: " + unacknowledged.toString());
        C1Logger.verbose("#INIT " + registeredIds.size() + " registered purchases: " + registeredIds.toString());
        C1Logger.verbose("#INIT " + storedAssignedIds.size() + " assigned purchases: " + storedAssignedIds.toString());

        purchaseFlow.tracker = new PurchaseTracker(purchases.size(), registered.size(),
                newlyAssigned.size(), unacknowledged.size(), new InitCompleteListener(purchaseFlow));

        // With no work at all, checkComplete is called at once, so completion is still reported.
        if (unacknowledged.isEmpty() && registered.isEmpty() && newlyAssigned.isEmpty()) {
            purchaseFlow.tracker.checkComplete();
        } else {
            for (final Purchase purchase : purchases) {

                // The branches are exclusive: an unacknowledged purchase always takes this first
                // branch, so the assignment branches only see acknowledged purchases not queued
                // for registration.
                if (unacknowledged.contains(purchase) || registered.contains(purchase)) {

                    InitCompletionCallback registerAcknowledgePurchase =
                            new InitCompletionCallback(purchaseFlow, purchase, registeredIds, assignedUserId, storedAssignedIds);
                    // Unacknowledged purchases are acknowledged first, with
                    // RegisterPurchaseCallback wrapping the completion callback. Acknowledged ones
                    // go straight to registration with their JSON, signature and SKU.
                    if (!purchase.isAcknowledged()) {
                        C1Logger.verbose("#INIT acknowledge: " + purchase.getOriginalJson());
                        purchaseFlow.billingManager.acknowledgePurchase(purchase, new RegisterPurchaseCallback(
                                purchaseFlow, purchase, assignedUserId, registerAcknowledgePurchase));
                    } else {
                        C1Logger.verbose("#INIT registering: " + purchase.getOriginalJson());
                        purchaseFlow.registerPurchaseRaw(
                                null, purchase.getOriginalJson(), purchase.getSignature(),
                                purchase.getSku(), assignedUserId, registerAcknowledgePurchase);
                    }


                } else if (!TextUtils.isEmpty(assignedUserId) && newlyAssigned.contains(purchase)) {
                    // With a stored assignment user, the purchase is assigned through the server
                    // by its token.
                    AcknowledgeCallback acknowledgeCallback =
                            new AcknowledgeCallback(purchaseFlow, purchase, storedAssignedIds);
                    C1Logger.verbose("#INIT assigning: " + purchase.getOriginalJson());
                    purchaseFlow.assignPurchase(null, purchase.getPurchaseToken(), acknowledgeCallback);
                } else if (newlyAssigned.contains(purchase)) {
                    // Without a stored user ID nothing is sent; the purchase is only counted in
                    // the tracker, so its assignment count can still be reached.
                    purchaseFlow.tracker.recordAssigned(purchase);
                }
            }
        }
    }

    /**
     * Removes only the stored assignment user ID and leaves the purchase sets. The next
     * initPurchases then records new assignments locally instead of sending them.
     */
    public void clearUser() {
        SharedPreferences.Editor editor = purchaseStorage.preferences.edit();
        editor.remove(PURCHASE_ASSIGNMENT_USER_ID);
        editor.commit();
    }
}
