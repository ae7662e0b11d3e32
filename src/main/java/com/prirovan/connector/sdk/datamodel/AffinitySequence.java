/*
 * Carries an id and its string values, with toString delegated to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class AffinitySequence {
	private String id;
	private String[] values;
	
	public String getId() {
		return id;
	}
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getValues() {
		return values;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
