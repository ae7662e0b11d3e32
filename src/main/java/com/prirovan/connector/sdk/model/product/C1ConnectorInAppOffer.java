/*
 * Holds one purchasable offer: its store identifier, plus the title, description, price and
 * currency copied from a Play Billing SkuDetails, along with the SkuDetails object itself. The
 * identifier and copied fields are what Moshi writes to and reads from the provider's cache. The
 * SkuDetails reference lives in memory only, so an offer restored from cache has no store product
 * until store details are merged again.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.squareup.moshi.Json;

@SuppressWarnings("unused")
public class C1ConnectorInAppOffer {

    /**
     * Serialized under the JSON name offer_id; setSkuDetailsInformation overwrites it with the SKU
     * from the store.
     */
    @Json(name = "offer_id")
    public String identifier;
    /**
     * Holds the connector relevant information.
     */
    public String cachedTitle;
    public String cachedDescription;
    public Double cachedPrice;
    public String cachedCurrency;
    public String cachedPriceString;


    // Transient so this one does not get persisted.
    public transient SkuDetails storeProduct;


    @Override
    public boolean equals(Object o) {
        // Two offers are equal when their identifiers match, whatever their other fields hold. The
        // provider's contains and indexOf calls rely on this to find an existing offer by SKU.
        if (o == null || !(o instanceof C1ConnectorInAppOffer)) {
            return false;
        }

        C1ConnectorInAppOffer that = (C1ConnectorInAppOffer) o;
        return this.identifier.equals(that.getIdentifier());
    }

    public String getCachedCurrency() {
        return cachedCurrency;
    }

    public String getCachedDescription() {
        return cachedDescription;
    }

    public Double getCachedPrice() {
        return cachedPrice;
    }

    public String getCachedPriceString() {
        return cachedPriceString;
    }

    public String getCachedTitle() {
        return cachedTitle;
    }

    public String getIdentifier() {
        return identifier;
    }

    public SkuDetails getStoreProduct() {
        return storeProduct;
    }

    public void setCachedCurrency(String cachedCurrency) {
        this.cachedCurrency = cachedCurrency;
    }

    public void setCachedDescription(String cachedDescription) {
        this.cachedDescription = cachedDescription;
    }

    public void setCachedPrice(Double cachedPrice) {
        this.cachedPrice = cachedPrice;
    }

    public void setCachedPriceString(String cachedPriceString) {
        this.cachedPriceString = cachedPriceString;
    }

    public void setCachedTitle(String cachedTitle) {
        this.cachedTitle = cachedTitle;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Replaces every field, the identifier included, so the offer takes on the SKU of the given
     * details.
     */
    public void setSkuDetailsInformation(SkuDetails storeProductInformation) {
        setIdentifier(storeProductInformation.getSku());
        setStoreProduct(storeProductInformation);
        setCachedTitle(storeProductInformation.getTitle());
        setCachedDescription(storeProductInformation.getDescription());
        // The store gives the price in micros, so 4990000 micros becomes 4.99.
        setCachedPrice(storeProductInformation.getPriceAmountMicros() / 1e6);
        setCachedCurrency(storeProductInformation.getPriceCurrencyCode());
        setCachedPriceString(storeProductInformation.getPrice());
    }

    public void setStoreProduct(SkuDetails storeProduct) {
        this.storeProduct = storeProduct;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
