/*
 * Holds a user's id, login, login alias and state strings, the type Session.getUser returns, and
 * prints through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class User {
	private String id;
	private String login;
	private String login_alias;
	private String state;
	
	public String getId() {
		return id;
	}
	public String getLogin() {
		return login;
	}

	public String getLogin_alias() {
		return login_alias;
	}

	public String getState() {
		return state; 
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
