/*
 * Holds a contractor id; without a toString override, it prints in Object's class-and-hash form.
 */
package com.prirovan.connector.sdk.datamodel;

public class Contractor {
	private String contractor_id;

	public String getContractor_id() {
		return contractor_id;
	}	
}
