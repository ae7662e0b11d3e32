/*
 * Holds a tracking-id call's raw status text and id, and turns them into a status and response
 * pair for callers; toString prints every field through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * @hide
 */
public class WrappedGenerateTrackingIdResult implements
                                      Wrapped<C1ConnectorTrackingIdResponse> {
  
  private String status;
  private C1ConnectorTrackingIdResponse data;
  /**
   * The id string that unwrap wraps into the returned response object.
   */
  private String tracking_id;
  
  @Override
  public String toString() {
    
    return ModelPrinter.printCompleteObject(this);
  }
  
  
  /**
   * 
   *          This method unwrap a Pair of ResponseStatus and {@link C1ConnectorTrackingIdResponse}.
   * @return
   *          The complete {@link Pair} of Status and ID.
   */
  @Override
  public Pair<ApiResponseStatus, C1ConnectorTrackingIdResponse> unwrap() {
    
    // The status text is matched through ApiResponseStatus.matchResponseStatus, and the response
    // is built fresh from tracking_id, so each call returns its own new response object.
    return new Pair<ApiResponseStatus, C1ConnectorTrackingIdResponse>(
      ApiResponseStatus.matchResponseStatus(status),
      new C1ConnectorTrackingIdResponse(tracking_id)
    );
  }
}
