/*
 * Envelope for an offers list that holds a status string and an ApiOffer array; unwrap returns the
 * array beside the mapped ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetOffersResponse implements Wrapped<ApiOffer[]>{

  private String status;
  private ApiOffer[] data;

  @Override
  public String toString(){
    return ModelPrinter.printCompleteObject(this);
  }

  @Override
  public Pair<ApiResponseStatus, ApiOffer[]> unwrap() {
    // The array is not copied, so changes made to it through the returned Pair also show in this
    // object.
    return new Pair<ApiResponseStatus, ApiOffer[]>(ApiResponseStatus.matchResponseStatus(status),data);
  }
}
