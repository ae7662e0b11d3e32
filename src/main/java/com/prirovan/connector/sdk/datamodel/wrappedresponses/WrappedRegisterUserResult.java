/*
 * Carries the register-user call's status text and response data, and unwraps them into a pair of
 * the matched ApiResponseStatus and the data object as stored; toString delegates to ModelPrinter
 * to print the whole object.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRegisterUserResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * 
 *          This class wraps the response of the register user api call.
 * 
 */
public class WrappedRegisterUserResult implements
                               Wrapped<C1ConnectorRegisterUserResponse> {
  
  private String status;
  private C1ConnectorRegisterUserResponse data;
  
  @Override
  public String toString() {
    
    return ModelPrinter.printCompleteObject(this);
  }
  
  
  @Override
  public Pair<ApiResponseStatus, C1ConnectorRegisterUserResponse> unwrap() {
    
    // No field is assigned anywhere in this class, so status and data are whatever was set on the
    // instance before unwrap runs.
    return new Pair<ApiResponseStatus, C1ConnectorRegisterUserResponse>(ApiResponseStatus
      .matchResponseStatus(status), data);
  }
  
}
