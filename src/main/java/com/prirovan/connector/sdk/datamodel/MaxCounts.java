/*
 * Holds three int limits, activated, anonymus and registered, each 0 when unset; it keeps Object's
 * toString.
 */
package com.prirovan.connector.sdk.datamodel;

public class MaxCounts {
	private int activated;
	private int anonymus;
	private int registered;

	public int getActivated() {
		return activated;
	}
	
	public int getAnonymus() {
		return anonymus;
	}
	
	public int getRegistered() {
		return registered;
	}
}
