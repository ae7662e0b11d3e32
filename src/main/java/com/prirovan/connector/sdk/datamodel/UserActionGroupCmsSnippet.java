/*
 * Holds one parameter string, unlike CmsSnippet, which holds a parameters array; UserGroupActions
 * refers to it.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserActionGroupCmsSnippet {
	private String parameter;

	public String getParameter() {
		return parameter;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
