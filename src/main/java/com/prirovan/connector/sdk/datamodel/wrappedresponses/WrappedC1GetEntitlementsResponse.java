/*
 * Envelope for an entitlements reply, made of a status string and a
 * C1ConnectorGetEntitlementsResponse payload; unwrap returns both as a Pair, with the status
 * translated to ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetEntitlementsResponse implements Wrapped<C1ConnectorGetEntitlementsResponse> {

	private String status;
	private C1ConnectorGetEntitlementsResponse data;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	@Override
	public Pair<ApiResponseStatus, C1ConnectorGetEntitlementsResponse> unwrap() {
		// Each call builds a fresh Pair, while the data reference is returned unchanged and may be
		// null.
		return new Pair<ApiResponseStatus, C1ConnectorGetEntitlementsResponse>(ApiResponseStatus.matchResponseStatus(status), data);
	}
}
