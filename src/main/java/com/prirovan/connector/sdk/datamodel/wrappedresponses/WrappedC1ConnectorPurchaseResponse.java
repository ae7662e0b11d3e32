/*
 * Envelope for a purchase result that holds a raw status string and a C1ConnectorPurchaseResponse;
 * unwrap returns them as a Pair with the mapped ApiResponseStatus first.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1ConnectorPurchaseResponse implements Wrapped<C1ConnectorPurchaseResponse> {

  private String status;
  private C1ConnectorPurchaseResponse data;

  @Override
  public String toString(){
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus,C1ConnectorPurchaseResponse> unwrap(){
    // Status mapping is left to matchResponseStatus, and the payload reference is returned
    // unchanged, including when it is null.
    return new Pair<ApiResponseStatus, C1ConnectorPurchaseResponse>(ApiResponseStatus.matchResponseStatus(status), data);
  }
}
