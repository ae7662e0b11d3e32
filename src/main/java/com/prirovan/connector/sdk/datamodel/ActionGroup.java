/*
 * Pairs an ActionGroupAdServer with a CmsSnippet, each reached through its own getter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ActionGroup {
	private ActionGroupAdServer ad_server;
	private CmsSnippet cms_snippet;
	public ActionGroupAdServer getAd_server() {
		return ad_server;
	}
	public CmsSnippet getCms_snippet() {
		return cms_snippet;
	}
	
	/**
	 * Printing is left wholly to ModelPrinter.
	 */
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
