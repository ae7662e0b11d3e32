/*
 * Describes an offer by id, name, description and source, together with an array of Store entries.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ApiOffer {
	private String description;
	private String name;
	private String offer_id;
	private String source;
	private Store[] stores;

	public String getDescription() {
		return description;
	}
	public String getName() {
		return name;
	}
	public String getOffer_id() {
		return offer_id;
	}
	public String getSource() {
		return source;
	}
	/**
	 * Null when no stores were assigned, so callers that iterate it must check first.
	 */
	public Store[] getStores() {
		return stores;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
