/*
 * Wraps the result of a user account-state update, where the payload arrives as a plain boolean in
 * data. unwrap maps the status and builds a C1ConnectorUpdateUserAccountStateResponse from that
 * boolean.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1UpdateUserAccountStateResponse implements Wrapped<C1ConnectorUpdateUserAccountStateResponse> {

  private String status;
  private boolean data;
  private C1ConnectorUpdateUserAccountStateResponse result;

  @Override
  public String toString(){
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus, C1ConnectorUpdateUserAccountStateResponse> unwrap() {

    // A new response object is made on each call, so the second element is never null; if data was
    // never set, the object is built from its default value of false.
    return new Pair<ApiResponseStatus, C1ConnectorUpdateUserAccountStateResponse>(ApiResponseStatus.matchResponseStatus(status), new C1ConnectorUpdateUserAccountStateResponse(data));
  }
}
