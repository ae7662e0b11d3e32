/*
 * Pairs an affinity string with an array of recommended items. No import names RecommendationItem,
 * so it resolves to a type in this same package.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetRecommendationResponse {
    private String affinity;
    private RecommendationItem[] recommended_items;

    public String getAffinity() {
        return affinity;
    }

    public RecommendationItem[] getRecommended_items() {
        return recommended_items;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
