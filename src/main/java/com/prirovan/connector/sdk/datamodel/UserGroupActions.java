/*
 * Pairs an AdServer with a UserActionGroupCmsSnippet, each holding one parameter, mirroring
 * ActionGroup, whose parts hold parameter arrays instead.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserGroupActions {
	private AdServer ad_server;
	private UserActionGroupCmsSnippet cms_snippet;
	
	public AdServer getAd_server() {
		return ad_server;
	}
	public UserActionGroupCmsSnippet getCms_snippet() {
		return cms_snippet;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
