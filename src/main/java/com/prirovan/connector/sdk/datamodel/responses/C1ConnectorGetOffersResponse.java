/*
 * Groups an entitlement array, an offer array and a product array in one object. Each getter
 * returns its array unchanged. No argument-taking constructor or setter exists, so all three
 * arrays stay null unless filled reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.Product;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetOffersResponse {

    private Entitlement[] entitlements;
    private ApiOffer[] offers;
    private Product[] products;

    public Entitlement[] getEntitlements() {
        return entitlements;
    }

    public ApiOffer[] getOffers() {
        return offers;
    }

    public Product[] getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
