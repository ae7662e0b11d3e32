package com.prirovan.connector.sdk.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.prirovan.connector.sdk.logging.C1Logger;

import com.prirovan.connector.sdk.purchases.PurchaseStorage;

import java.util.LinkedList;
import java.util.List;

/**
 * Handles purchase API
 */
public class BillingManager implements PurchasesUpdatedListener {
    public Context context;
    public ControllerCallback controller;
    public PurchaseStorage callback;

    public InitInAppPurchasesListener initListener;

    public BillingClient billingClient;
    /**
     * A disconnect ends and nulls the client, so isBillingReady() returns false until a new client
     * is assigned.
     */
    public BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            C1Logger.verbose("InAppBilling disconnected");
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
            if (initListener != null) {
                // Listeners implementing InitInAppPurchasesListener3 get a dedicated disconnect
                // callback; any other listener sees the disconnect as a failure.
                if (initListener instanceof InitInAppPurchasesListener3) {
                    ((InitInAppPurchasesListener3) initListener).onPurchaseServiceDisconnected();
                } else {
                    initListener.onFailure(new Exception("Purchase service disconnected."));
                }
            }
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            int responseCode = result.getResponseCode();
            C1Logger.info("Connected BillingClient (Response Code " + responseCode + ")");
            // The init listener hears about the connection before initPurchases() runs.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (initListener != null) {
                    initListener.onPurchaseServiceConnected();
                }
                ((PurchaseController.BillingCallback) controller).controller.initPurchases();
            } else {
                initListener.onFailure(new Exception("Billing setup failed with code: "+responseCode));
            }
        }
    };

    /**
     * No BillingClient is created here, so isBillingReady() stays false until billingClient is
     * set.
     */
    public BillingManager(Context context, PurchaseStorage callback, InitInAppPurchasesListener initListener, ControllerCallback controller) {
        this.context = context;
        this.callback = callback;
        this.initListener = initListener;
        this.controller = controller;
    }

    /**
     * Acknowledges a given Purchase (includes successful payment)
     * @param purchase the purchase to acknowledge
     */
    public void acknowledgePurchase(final Purchase purchase, final AcknowledgeListener listener) {
        // When billing is not ready the listener is called synchronously with a built result of
        // code -1 and a null purchase.
        if (!isBillingReady()) {
            listener.onAcknowledged(
                    BillingResult.newBuilder().setResponseCode(-1).build(),
                    null
            );
            return;
        }

        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams params = builder.build();

        // The response arrives asynchronously, after this method has returned.
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                C1Logger.verbose("[acknowledgePurchase] acknowledged purchase: " + purchase.getSku() +
                        " success: " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) +
                        " responseCode: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // re-query the active purchases to hand out the updated purchase object
                    final List<Purchase> newPurchases = queryActivePurchases(false);
                    for (Purchase newPurchase : newPurchases) {
                        if (purchase.getOrderId().equals(newPurchase.getOrderId())) {
                            listener.onAcknowledged(billingResult, newPurchase);
                        }
                    }
                } else {
                    listener.onAcknowledged(billingResult, null);
                }
            }
        });
    }

    /**
     * Checks if billingClient has been initialized and is ready to make billing requests
     * @return true if the billing client can be queried, otherwise false.
     */
    public boolean isBillingReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Queries for all active subscription purchases and returns with list of Purchase objects
     * @param strict if true, null may be returned instead of an empty list
     * @return list of Purchases, null in strict mode if billing api is not usable or no list was returned
     */
    public List<Purchase> queryActivePurchases(boolean strict) {
        // Strict callers get null when billing is unusable; others get an empty list.
        if (!isBillingReady()) {
            return strict ? null : new LinkedList<Purchase>();
        }

        // Only subscription purchases are returned; one-time in-app products are not part of this
        // list.
        List<Purchase> activePurchaseList = this.billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        if (!strict && activePurchaseList == null) {
            activePurchaseList = new LinkedList<Purchase>();
        }
        return activePurchaseList;
    }

    /**
     * Called to notify that an update to some of the purchases has occured (either by client calling launchBillingFlow() or Google Play Store purchase flow initiated by user)
     * @param billingResult result of the purchase request
     * @param purchases the updated purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        C1Logger.info("[onPurchasesUpdated] with code: (" + responseCode + ")");
        // An OK code with a null list falls through to the error branch, which reports code 0 as
        // retryable.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            C1Logger.info("[onPurchasesUpdated] processing: " +purchases.size() + " purchases");
            // only the first purchase with completed payment is handled
            for (Purchase purchase : purchases) {
                // Only the first purchase in PURCHASED state is processed; pending and later
                // purchases in the same update are skipped.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    PurchaseController purchaseController = ((PurchaseController.BillingCallback) controller).controller;
                    C1Logger.verbose("[handleRecentPurchase] You have bought the product: " + purchase.getSku());
                    String sku = purchase.getSku();
                    // Unacknowledged purchases are registered through AcknowledgeCallback after
                    // acknowledgement; already acknowledged ones are registered right away.
                    if (!purchase.isAcknowledged()) {
                        purchaseController.billingManager.acknowledgePurchase(purchase, new AcknowledgeCallback(purchaseController));
                    } else {
                        C1Logger.verbose("[handleRecentPurchase] purchase: " + sku + " is already acknowledged");
                        purchaseController.purchaseFlow.registerRecentPurchase(purchase);
                    }
                    // Returning here skips the 10005 failure that reports a list without any
                    // completed payment.
                    return;
                }
            }
            controller.onPurchaseFailure(10005,
                    "[onPurchasesUpdated] failed to obtain purchase with completed payment.", false);
        } else {
            C1Logger.verbose("[onPurchasesUpdated] Error on purchase request (" + billingResult.getResponseCode() + ")");
            // The billing response code itself is passed as the failure code and flagged as
            // retryable, unlike the SDK's own 100xx codes.
            controller.onPurchaseFailure(responseCode,
                    "[onPurchasesUpdated] failed with BillingResponseCode: ("+billingResult.getResponseCode()+") and message: "
                            +billingResult.getDebugMessage(), true);
        }
    }

    /**
     * Internal Definition of Controller Callback
     */
    public interface ControllerCallback {
        /**
         * isRetry tells the receiver whether the request may be repeated.
         */
        void onPurchaseFailure(int code, String error, boolean isRetry);
    }

    public interface AcknowledgeListener {
        /**
         * Callback with the newly acknowledged, active purchase
         * @param newPurchase the up-to-date purchase object, null if billing api is not usable
         */
        void onAcknowledged(@NonNull BillingResult initResult, @Nullable Purchase newPurchase);
    }
}
