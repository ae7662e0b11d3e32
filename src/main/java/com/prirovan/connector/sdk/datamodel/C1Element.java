/*
 * Holds a single element id string, read through one getter and printed through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1Element {
	private String element_id;

	public String getElement_id() {
		return element_id;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
