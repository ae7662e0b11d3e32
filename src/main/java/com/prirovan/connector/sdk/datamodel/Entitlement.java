/*
 * Ties an entitlement id and a store id to an array of C1Element entries, all read through getters
 * and printed by ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Entitlement {			
	private C1Element[] elements;;
	private String entitlement_id;
	private String store_id;
	
	public C1Element[] getElements() {
		return elements;
	}
	public String getEntitlement_id() {
		return entitlement_id;
	}
	public String getStore_id() {
		return store_id;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
