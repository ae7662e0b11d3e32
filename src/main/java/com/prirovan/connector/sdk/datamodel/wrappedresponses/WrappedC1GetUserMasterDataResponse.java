/*
 * Envelope for user master data that pairs a status string with a
 * C1ConnectorGetUserMasterDataResponse; unwrap maps the string through matchResponseStatus and
 * returns both in a Pair.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserMasterDataResponse  implements Wrapped<C1ConnectorGetUserMasterDataResponse> {

	private String status;
	/**
	 * Nothing in the class writes these fields, so both stay null until they are filled from
	 * outside by reflection.
	 */
	private C1ConnectorGetUserMasterDataResponse data;
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
	
	@Override
	public Pair<ApiResponseStatus, C1ConnectorGetUserMasterDataResponse> unwrap() {
		return new Pair<ApiResponseStatus, C1ConnectorGetUserMasterDataResponse>(ApiResponseStatus.matchResponseStatus(status), data);
	}

}
