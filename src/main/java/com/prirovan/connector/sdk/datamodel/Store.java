/*
 * Describes one store entry: its id, a price, valid_from and valid_to values, the product strings
 * it lists, nested ContainedProduct entries, custom fields and a Detail object.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Store {			
	private ContainedProduct[] contained_products;
	private CustomField[] custom_fields;
	private Detail details;
	/**
	 * Primitive float, so an absent price reads 0.0 and cannot be told apart from a real zero,
	 * unlike the nullable Long in ContainedProduct.
	 */
	private float price;
	private String[] products;
	private String store_id;
	/**
	 * Boxed Long values that stay null when unset; check them before unboxing or comparing.
	 */
	private Long valid_from;
	private Long valid_to;
	
	public ContainedProduct[] getContained_products() {
		return contained_products;
	}
	public CustomField[] getCustom_fields() {
		return custom_fields;
	}
	public Detail getDetails() {
		return details;
	}
	public float getPrice() {
		return price;
	}
	public String[] getProducts() {
		return products;
	}
	public String getStore_id() {
		return store_id;
	}
	public Long getValid_from() {
		return valid_from;
	}
	public Long getValid_to() {
		return valid_to;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
