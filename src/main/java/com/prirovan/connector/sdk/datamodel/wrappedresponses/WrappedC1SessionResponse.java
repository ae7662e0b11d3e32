/*
 * Envelope for a session reply with a status string and a C1ConnectorSessionResponse; unwrap maps
 * the status and pairs it with that payload.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1SessionResponse implements Wrapped<C1ConnectorSessionResponse> {

  private String status;
  private C1ConnectorSessionResponse data;

  @Override
  public String toString(){
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus, C1ConnectorSessionResponse> unwrap() {
    // The Pair is rebuilt on every call, but each one shares the same data reference.
    return new Pair<ApiResponseStatus, C1ConnectorSessionResponse>(ApiResponseStatus.matchResponseStatus(status), data);
  }
}
