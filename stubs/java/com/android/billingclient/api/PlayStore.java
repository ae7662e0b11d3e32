/*
 * Stand-in for the Google Play store that the billing library talks to, which is not on these
 * machines: one store per device (application), holding the products it sells, the purchases of the
 * device's account and the one purchase flow that is open. It starts with nothing sold and nothing
 * bought. A flow that the app opens stays open: only completePurchaseFlow(), the user paying,
 * completes it.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore {
    private static final Map<Context, PlayStore> stores = new WeakHashMap<>();

    final Map<String, SkuDetails> products = new LinkedHashMap<>();
    final List<Purchase> purchases = new ArrayList<>();
    BillingClient flowClient;
    SkuDetails flowProduct;

    private PlayStore() {
    }

    /** The store of the device the context runs on. */
    public static synchronized PlayStore get(Context context) {
        Context device = context.getApplicationContext() == null ? context : context.getApplicationContext();
        PlayStore store = stores.get(device);
        if (store == null) {
            store = new PlayStore();
            stores.put(device, store);
        }
        return store;
    }

    /** Lists a product for sale. */
    public synchronized void addProduct(SkuDetails product) {
        products.put(product.getSku(), product);
    }

    /**
     * The user pays in the open purchase flow: the account now holds an unacknowledged purchase of
     * its product and the client that opened the flow is told.
     *
     * @return the new purchase, null when no flow is open
     */
    public Purchase completePurchaseFlow() throws JSONException {
        BillingClient client;
        Purchase purchase;
        synchronized (this) {
            if (flowClient == null) {
                return null;
            }
            String token = UUID.randomUUID().toString();
            JSONObject receipt = new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 18))
                    .put("productId", flowProduct.getSku())
                    .put("type", flowProduct.getType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", token)
                    .put("acknowledged", false);
            purchase = new Purchase(receipt.toString(), token);
            purchases.add(purchase);
            client = flowClient;
            flowClient = null;
            flowProduct = null;
        }
        List<Purchase> updated = new ArrayList<>();
        updated.add(purchase);
        client.listener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), updated);
        return purchase;
    }

    synchronized boolean acknowledge(String purchaseToken) throws JSONException {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                JSONObject receipt = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                purchases.set(i, new Purchase(receipt.toString(), purchase.getSignature()));
                return true;
            }
        }
        return false;
    }

    synchronized boolean owns(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }
}
