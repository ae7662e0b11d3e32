package com.prirovan.connector.sdk.controller;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Creates a play store client instance.
 */
public class BillingClientFactory {

    /**
     * Create a Play Store client instance, allowing the consumer to pass in a
     * {@link PurchasesUpdatedListener} implementation.
     */
    public static BillingClient createBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        // Play Billing rejects the build unless pending purchases are enabled. The listener
        // receives every purchase update for this client.
        return BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
    }
}
