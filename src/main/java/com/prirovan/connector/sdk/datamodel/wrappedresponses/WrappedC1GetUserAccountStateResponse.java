/*
 * Wraps a user-state reply made of a raw status string and a C1ConnectorGetUserStateResponse;
 * unwrap hands both back as a Pair whose first element is the mapped status.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserAccountStateResponse implements Wrapped<C1ConnectorGetUserStateResponse>{

  private String status;
  private C1ConnectorGetUserStateResponse data;

  @Override
  public String toString(){
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus, C1ConnectorGetUserStateResponse> unwrap() {
    // Neither field is checked for null, so a null payload reaches the caller as Pair.second.
    return new Pair<ApiResponseStatus, C1ConnectorGetUserStateResponse>(ApiResponseStatus.matchResponseStatus(status),data);
  }
}
