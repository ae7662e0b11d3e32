/*
 * Wraps one parameters array, which is returned by reference, so callers share it and can change
 * it.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ActionGroupAdServer {
	private String[] parameters;

	public String[] getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
