package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.ArrayList;
import java.util.List;

public class C1ConnectorGetInAppOffersResponse {
    private List<C1ConnectorInAppOffer> offers;

    /**
     * transient keeps this flag out of Java serialization, so a deserialized copy reads false.
     */
    private transient boolean inAppOffersDidChange;

    /**
     * @return List of {@link C1ConnectorInAppOffer} objects
     */
    public List<C1ConnectorInAppOffer> getOffers() {
        return offers;
    }

    /**
     * @return true: if offers did change,
     * false: if offers did not change.
     */
    public boolean isInAppOffersDidChange() {
        return inAppOffersDidChange;
    }

    /**
     * Replaces the offers with new ones built from the given SKU details.
     *
     * @param skuDetails     to save.
     */
    public void overwriteOffers(List<SkuDetails> skuDetails) {
        // A new list replaces the old one instead of clearing it, so a list obtained earlier from
        // getOffers keeps the previous offers. A null argument throws NullPointerException, and an
        // empty one leaves an empty list. inAppOffersDidChange is not touched here.
        offers = new ArrayList<>();
        for (SkuDetails skuDetail : skuDetails) {
            C1ConnectorInAppOffer inAppOffer = new C1ConnectorInAppOffer();
            inAppOffer.setSkuDetailsInformation(skuDetail);
            offers.add(inAppOffer);
        }
    }

    /**
     * @param inAppOffersDidChange to set.
     */
    public void setInAppOffersDidChange(boolean inAppOffersDidChange) {
        this.inAppOffersDidChange = inAppOffersDidChange;
    }

    /**
     * @param offers to set.
     */
    public void setOffers(List<C1ConnectorInAppOffer> offers) {
        this.offers = offers;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * offers stays null until setOffers or overwriteOffers is called.
     */
    public C1ConnectorGetInAppOffersResponse() {

    }

    public C1ConnectorGetInAppOffersResponse(List<C1ConnectorInAppOffer> offers) {
        this.offers = offers;
    }
}
