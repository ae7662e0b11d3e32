/*
 * Envelope that pairs a raw status string with an in-app offers payload. unwrap turns the status
 * into an ApiResponseStatus and returns both as an android Pair, with the status first and the
 * payload second.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1ConnectorGetInAppOffersResponse implements Wrapped<C1ConnectorGetInAppOffersResponse> {

  private String status;
  private C1ConnectorGetInAppOffersResponse data;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus, C1ConnectorGetInAppOffersResponse> unwrap() {
    // A new Pair is built on each call, and data is passed through as is, so the second element is
    // null when no payload was set.
    return new Pair<ApiResponseStatus, C1ConnectorGetInAppOffersResponse>(ApiResponseStatus.matchResponseStatus(status), data);
  }
}
