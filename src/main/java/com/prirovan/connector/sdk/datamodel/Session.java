/*
 * Represents a session: its id, creation Date, tracking id and remember_me flag, plus the User and
 * MasterData attached to it.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Date;

public class Session {
	private Date created;
	private String id;
	private MasterData masterdata;
	private boolean remember_me;
	private String tracking_id;
	private User user;
	
	/**
	 * Returns the mutable Date itself, so a caller that calls setTime on it changes this session's
	 * value.
	 */
	public Date getCreated() {
		return created;
	}
	public String getId() {
		return id;
	}
	public MasterData getMasterdata() {
		return masterdata;
	}
	public String getTracking_id() {
		return tracking_id;
	}
	public User getUser() {
		return user;
	}
	
	/**
	 * Primitive boolean, so it reads false when never set.
	 */
	public boolean isRemember_me() {
		return remember_me;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
