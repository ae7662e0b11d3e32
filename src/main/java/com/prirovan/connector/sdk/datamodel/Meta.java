/*
 * Carries only a type string, exposed through a getter and printed through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Meta {
	private String type;

	public String getType() {
		return type;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}			
}
