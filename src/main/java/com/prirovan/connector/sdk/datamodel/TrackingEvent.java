/*
 * Declares no fields and only routes toString to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class TrackingEvent {

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
