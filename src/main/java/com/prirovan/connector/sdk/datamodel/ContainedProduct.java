/*
 * Describes a product by id, description and price, with an array of CustomField entries.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ContainedProduct {
	private CustomField[] custom_fields;
	private String description;
	/**
	 * Boxed Long rather than long, so a missing price reads as null, and unboxing it without a
	 * check throws NullPointerException.
	 */
	private Long price;
	private String product_id;

	public CustomField[] getCustom_fields() {
		return custom_fields;
	}
	public String getDescription() {
		return description;
	}
	public Long getPrice() {
		return price;
	}
	public String getProduct_id() {
		return product_id;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
