/*
 * A class with no fields whose toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CustomField {

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
