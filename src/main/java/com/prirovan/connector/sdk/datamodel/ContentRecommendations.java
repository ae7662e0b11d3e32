/*
 * Wraps an array of RecommendationItem from the responses package; the getter hands back that
 * array, or null if none was assigned.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.datamodel.responses.RecommendationItem;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class ContentRecommendations {
	private RecommendationItem[] recommended_items;
	
	public RecommendationItem[] getRecommended_items() {
		return recommended_items;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
