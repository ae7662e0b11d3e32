/*
 * Envelope for the user's opt-ins that holds a status string and an array of
 * C1ConnectorGetOptInResponse; unwrap returns the array beside the mapped status.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserOptInsResponse implements Wrapped<C1ConnectorGetOptInResponse[]>{

  private String status;
  private C1ConnectorGetOptInResponse[] data;

  @Override
  public String toString(){
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus, C1ConnectorGetOptInResponse[]> unwrap() {
    // The same array instance is returned, or null if no array was set; an empty array passes
    // through as empty.
    return new Pair<ApiResponseStatus, C1ConnectorGetOptInResponse[]>(ApiResponseStatus.matchResponseStatus(status), data);
  }
}
