/*
 * Envelope for a user login-name reply that holds a status string and a
 * C1ConnectorUserLoginNameResponse; unwrap returns them together in a Pair with the mapped
 * ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUserLoginNameResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1UserLoginNameResponse implements Wrapped<C1ConnectorUserLoginNameResponse> {

	private String status;
	private C1ConnectorUserLoginNameResponse data;
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
	
	@Override
	public Pair<ApiResponseStatus, C1ConnectorUserLoginNameResponse> unwrap() {
		// The payload is passed through unchanged, so when it is absent Pair.second is null while
		// Pair.first still carries the mapped status.
		return new Pair<ApiResponseStatus, C1ConnectorUserLoginNameResponse>(ApiResponseStatus.matchResponseStatus(status), data);
	}

}
