package com.prirovan.connector.sdk.controller;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import com.prirovan.connector.sdk.purchases.PurchaseResultNotifier;
import com.prirovan.connector.sdk.purchases.PurchaseStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Deals with all aspects of Purchase registry / assignment through the connector's web service
 */
public class PurchaseRegistrar {
    /** handles purchase status tracking during bulk registration */
    public PurchaseTracker tracker;

    public int retryCount = 0;

    /** connector reference used to call register purchase web service */
    public C1Connector connector;
    /** billing manager reference */
    public BillingManager billingManager;
    /** purchase store used to obtain user id and record purchases after successful registration */
    public PurchaseStorage store;

    /** used to notify SDK userStatus of purchase processing status */
    public InitInAppPurchasesListener initListener;
    /** used to notify of purchase results */
    public PurchaseResultNotifier controllerCallback;

    public AssignedPurchasesCallbackHelper assignedCallbackHelper;

    /** indicates that initialization is still pending */
    public boolean initializing;

    /**
     * Initializer
     * @param connector connector reference used to call register purchase web service
     * @param billingManager billing manager reference
     * @param store purchase store used to obtain user id and record purchases after successful registration
     * @param initListener used to notify SDK userStatus of purchase processing status
     * @param controllerCallback used to notify of purchase results
     */
    public PurchaseRegistrar(C1Connector connector, BillingManager billingManager, PurchaseStorage store, InitInAppPurchasesListener initListener, PurchaseResultNotifier controllerCallback) {
        this.connector = connector;
        this.billingManager = billingManager;
        this.store = store;
        this.initListener = initListener;
        this.controllerCallback = controllerCallback;
    }

    /**
     * Assigns the identified purchases to the given user.
     * @param userId cloud id
     * @param purchaseIds purchase Ids to assign
     * @param callback result callback
     */
    public void assignPurchase(String userId, CharSequence purchaseIds, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // A PreferencesException is passed to the callback's onFailure instead of being thrown.
        try {
            connector.assignPurchasesToUser(userId, purchaseIds, callback);
        } catch (PreferencesException e) {
            C1Logger.error("Error registering purchase.", e);
            callback.onFailure(e);
        }
    }

    /**
     * Extracts all purchases that have not been registered in <code>registrationSet</code>
     * @param purchases a set of Google Play purchases, all represented as individual purchase objects.
     * @param registrationSet a set of purchases, each represented by an identifying {@link PurchaseIdentity}.
     * @return a list of items that are not present in <code>registrationSet</code>
     */
    public final List<Purchase> filterUnregistered(Collection<Purchase> purchases, Set<PurchaseIdentity> registrationSet) {
        // Matching relies on PurchaseIdentity equality, so registrationSet must hold identities
        // built the same way. Input order is kept; empty input gives an empty list.
        List<Purchase> newItems = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (!registrationSet.contains(new PurchaseIdentity(purchase))) {
                newItems.add(purchase);
            }
        }
        return newItems;
    }

    /**
     * Calls the register purchase web service
     * @param assignedAppUserID customer id
     * @param receipt original json
     * @param signature purchase signature
     * @param sku SKU being registered
     * @param uid user id
     * @return true if register call was dispatched, otherwise false.
     */
    public boolean registerPurchase(String assignedAppUserID, String receipt, String signature, String sku, String uid) {
        // The return value only tells whether the call was dispatched, not whether the service
        // accepted it.
        try {
            connector.registerPurchase(assignedAppUserID, receipt, signature, sku, uid, new WebServiceCallback<C1ConnectorPurchaseResponse>() {

                @Override
                public void onSuccess(ApiResponseStatus apiStatus, C1ConnectorPurchaseResponse response) {
                    C1Logger.verbose(apiStatus.name());
                }

                @Override
                public void onFailure(Exception exception) {
                }

                @Override
                public void onCancel() {
                }
            });
            return true;
        } catch (PreferencesException e) {
            C1Logger.error("Error registering purchase.", e);
            return false;
        }
    }


    /**
     * Calls the register purchase web service
     * @param assignedAppUserID customer id
     * @param receipt original json
     * @param signature purchase signature
     * @param sku SKU being registered
     * @param uid not forwarded; null is passed instead
     * @param callback result callback
     * @return true if register call was dispatched, otherwise false.
     */
    public final boolean registerPurchaseWithCallback(String assignedAppUserID, String receipt, String signature, String sku, String uid, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return registerPurchaseRaw(assignedAppUserID, receipt, signature, sku, null, callback);
    }

    /**
     * On a PreferencesException, callback.onFailure runs synchronously before false is returned,
     * so callers should not report that failure a second time.
     */
    public boolean registerPurchaseRaw(String assignedAppUserID, String receipt, String signature, String sku, String uid, WebServiceCallback callback) {
        try {
            connector.registerPurchase(assignedAppUserID, receipt, signature, sku, uid, callback);
            return true;
        } catch (PreferencesException e) {
            C1Logger.error("Error registering purchase.", e);
            callback.onFailure(e);
            return false;
        }
    }

    /**
     * Registers the most recently bought purchase with the web service
     * @param purchase a freshly purchased product that was acknowledged through the Google Play Billing API.
     */
    public void registerRecentPurchase(final Purchase purchase) {
        // A missing stored user id becomes an empty string, which the assigned check below treats
        // as no user.
        final String uid = store.preferences.getString("purchase_user_id", "");
        final String sku = purchase.getSku();
        final String purchaseToken = purchase.getPurchaseToken();
        // The original purchase JSON is what gets sent as the receipt.
        final String transaction_id = purchase.getOriginalJson();
        final String transaction_signature = purchase.getSignature();
        final String orderId = purchase.getOrderId();
        C1Logger.verbose("[registerRecentPurchase] registering: " +sku);

        String assignedAppUserId = null;
        // uid is passed here but registerPurchaseWithCallback replaces it with null; here it only
        // decides whether the purchase is also recorded as assigned.
        registerPurchaseWithCallback(assignedAppUserId, transaction_id, transaction_signature, sku, uid, new WebServiceCallback<C1ConnectorPurchaseResponse>() {
            @Override
            public void onCancel() {
                    // A cancelled call is reported exactly like a failure: code 10006, not
                    // retryable.
                    if (controllerCallback != null) {
                        controllerCallback.onPurchaseFailure(10006,
                                "Register purchase failed", false);
                    }
            }

            @Override
            public void onFailure(Exception e) {
                if (controllerCallback != null) {
                    controllerCallback.onPurchaseFailure(10006,
                            "Register purchase failed",
                            false);
                }
            }

            @Override
            public void onSuccess(ApiResponseStatus apiStatus, C1ConnectorPurchaseResponse response) {
                C1Logger.verbose("[registerRecentPurchase] registered: " +sku);
                // The purchase is stored as registered before the assigned set is updated and
                // before success is reported. The identity is built from sku, token and order id.
                Set<PurchaseIdentity> purchaseSet = store.getPurchaseSet("registered_purchases");
                PurchaseIdentity recvObject = new PurchaseIdentity(sku, purchaseToken, orderId);
                purchaseSet.add(recvObject);
                store.putPurchaseSet("registered_purchases", purchaseSet);

                // only record as assigned when a user id or a JSON web token is present
                if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(connector.getJSONWebToken()) ) {
                    Set<PurchaseIdentity> assignedPurchaseSet = store.getPurchaseSet("assigned_purchases");
                    assignedPurchaseSet.add(recvObject);
                    store.putPurchaseSet("assigned_purchases", assignedPurchaseSet);
                }

                if (controllerCallback != null) {
                    // The service's purchase id is paired with the original Play purchase object,
                    // not with a re-queried one.
                    controllerCallback.onPurchaseSuccess(new C1ConnectorPurchaseDetailResponse(response.getPurchase_id(), purchase));
                }
            }
        });
    }
}
