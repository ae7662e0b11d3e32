/*
 * Holds two strings, an action and a type, which only getters expose; toString hands the whole
 * object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Action {
	private String action;
	private String type;
	public String getAction() {
		return action;
	}	
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
