package com.prirovan.connector.sdk.purchases;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the sets of registered and assigned purchases and the user they are assigned to.
 */
public class PurchaseStorage {
    public final SharedPreferences preferences;

    public PurchaseStorage(Context context) {
        this.preferences = context.getSharedPreferences(PurchaseController.PURCHASE_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @param key the name of the set, e.g. {@link PurchaseController#REGISTERED_PURCHASES}
     * @return the stored set, empty if there is none
     */
    public Set<PurchaseIdentity> getPurchaseSet(String key) {
        Set<PurchaseIdentity> purchases = new HashSet<>();
        try {
            JSONArray stored = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject identity = stored.getJSONObject(i);
                purchases.add(new PurchaseIdentity(identity.optString("productId", null),
                        identity.optString("purchaseToken", null), identity.optString("orderId", null)));
            }
        } catch (JSONException e) {
            C1Logger.error("Unreadable purchase set " + key, e);
        }
        return purchases;
    }

    public void putPurchaseSet(String key, Set<PurchaseIdentity> purchases) {
        JSONArray stored = new JSONArray();
        try {
            for (PurchaseIdentity identity : purchases) {
                stored.put(new JSONObject()
                        .put("productId", identity.getProductId())
                        .put("purchaseToken", identity.getPurchaseToken())
                        .put("orderId", identity.getOrderId()));
            }
        } catch (JSONException e) {
            C1Logger.error("Purchase set " + key + " not stored", e);
            return;
        }
        preferences.edit().putString(key, stored.toString()).commit();
    }

    /**
     * Returns the purchases assigned to the given user. Purchases assigned to another user are not the given
     * user's: they are forgotten and the given user becomes the one purchases are assigned to.
     *
     * @param userId the user's id, null for no user
     */
    public Set<PurchaseIdentity> getAssignedPurchases(String userId) {
        String user = userId == null ? "" : userId;
        if (!preferences.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, "").equals(user)) {
            preferences.edit()
                    .putString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, user)
                    .remove(PurchaseController.ASSIGNED_PURCHASES)
                    .commit();
        }
        return getPurchaseSet(PurchaseController.ASSIGNED_PURCHASES);
    }
}
