/*
 * Envelope for a matching-user-groups reply, made of a raw status and a
 * C1ConnectorMatchingUserGroupsResponse; unwrap combines them into a Pair, with the status
 * translated through matchResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1MatchingUserGroupsResponse implements Wrapped<C1ConnectorMatchingUserGroupsResponse> {

	private String status;
	private C1ConnectorMatchingUserGroupsResponse data;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	@Override
	public Pair<ApiResponseStatus, C1ConnectorMatchingUserGroupsResponse> unwrap() {
		// A new Pair is built on each call, and the payload is neither copied nor validated, so it
		// can be null.
		return new Pair<ApiResponseStatus, C1ConnectorMatchingUserGroupsResponse>(ApiResponseStatus.matchResponseStatus(status), data);
	}

}
