/*
 * Groups a product code and name with an array of entitlement strings and an array of Store
 * entries.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Product {			
	private String[] entitlements;
	private String name;
	private String product;
	private Store[] stores;
	
	public String[] getEntitlements() {
		return entitlements;
	}
	public String getName() {
		return name;
	}
	public String getProduct() {
		return product;
	}
	public Store[] getStores() {
		return stores;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
