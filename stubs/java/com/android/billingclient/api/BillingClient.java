/*
 * Stand-in for Google Play Billing 3.x (com.android.billingclient): the client of the store. It
 * connects to the device's in-memory PlayStore, answers its products and the account's purchases, opens
 * purchase flows and acknowledges purchases. Results are delivered on the main thread, as the
 * library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    final PurchasesUpdatedListener listener;
    private final PlayStore store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PlayStore store, PurchasesUpdatedListener listener) {
        this.store = store;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Always reports OK on the next main-thread turn without connecting to anything; the library
     * can report a setup failure or a later disconnection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (store) {
            for (Purchase purchase : store.purchases) {
                SkuDetails product = store.products.get(purchase.getSku());
                // Purchases whose product the store does not list are returned for any type; the
                // library returns only purchases of the requested type.
                if (product == null || product.getType().equals(skuType)) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(responseListener, result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (store) {
            for (String sku : params.getSkusList()) {
                SkuDetails product = store.products.get(sku);
                if (product != null && product.getType().equals(params.getSkuType())) {
                    found.add(product);
                }
            }
        }
        post(responseListener, result(BillingResponseCode.OK, ""), found);
    }

    /**
     * The activity is ignored and no purchase screen opens; the product is only recorded on the
     * store. The library shows the purchase screen and reports the result through the purchases
     * listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        SkuDetails product = params.getSkuDetails();
        synchronized (store) {
            if (product == null || !store.products.containsKey(product.getSku())) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "Product is not for sale");
            }
            if (store.owns(product.getSku())) {
                return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Product is already owned");
            }
            store.flowClient = this;
            store.flowProduct = product;
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else {
            try {
                answer = store.acknowledge(params.getPurchaseToken())
                        ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
            } catch (JSONException e) {
                answer = result(BillingResponseCode.ERROR, e.getMessage());
            }
        }
        final BillingResult acknowledged = answer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(acknowledged);
            }
        });
    }

    private void post(final SkuDetailsResponseListener responseListener, final BillingResult billingResult, final List<SkuDetails> skuDetails) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(billingResult, skuDetails);
            }
        });
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing here; the library's build() throws unless this was called.
            return this;
        }

        /**
         * The listener is not checked here; the library's build() throws when it is missing.
         */
        public BillingClient build() {
            return new BillingClient(PlayStore.get(context), listener);
        }
    }
}
