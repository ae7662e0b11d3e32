package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * @hide
 */
public class WrappedGetUserInfoResult implements Wrapped<C1ConnectorGetUserInfoResponse> {

  /**
   * Kept as text. Only unwrap turns it into an ApiResponseStatus.
   */
  private String status;
  private C1ConnectorGetUserInfoResponse data;

  /**
   * Returns this {@link WrappedGetUserInfoResult} and its data as a string.
   */
  @Override
  public String toString() {

    return ModelPrinter.printCompleteObject(this);
  }

  /**
   * Unwraps this response.
   *
   * @return Returns an unwrapped response pair with(Response Status and
   *                                                {@link C1ConnectorGetUserInfoResponse}.
   */
  @Override
  public Pair<ApiResponseStatus, C1ConnectorGetUserInfoResponse> unwrap() {

    // The status lookup repeats on every unwrap. Data is passed by reference and may be null.
    return new Pair<ApiResponseStatus, C1ConnectorGetUserInfoResponse>(ApiResponseStatus
                                                                         .matchResponseStatus(
                                                                           status), data);
  }
}
