/*
 * Envelope for a contractors reply made of a status string and a payload; unwrap maps the status
 * and pairs it with data.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * Unlike the other wrappers here, this class does not override toString, so printing it gives
 * Object's default class name and hash form.
 */
public class WrappedC1GetContractorsResponse implements Wrapped<C1ConnectorGetContractorsResponse> {

  private String status;
  private C1ConnectorGetContractorsResponse data;

  @Override
  public Pair<ApiResponseStatus, C1ConnectorGetContractorsResponse> unwrap() {
    return new Pair<ApiResponseStatus, C1ConnectorGetContractorsResponse>(ApiResponseStatus.matchResponseStatus(status), data);
  }
}
