/*
 * Retrofit declarations of the purchase web service: register a purchase, assign one to a user,
 * fetch a store's in-app offers for an app, and post migration data for a store. Each method
 * returns a Call that does nothing until it is executed or enqueued. The relative paths resolve
 * against the base URL of the Retrofit instance that creates the service.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.EmptyResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1ConnectorPurchaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface C1CipService {

    @POST("purchase")
    Call<WrappedC1ConnectorPurchaseResponse> purchaseRegister(@Body RegisterPurchaseParameterInfo registerPurchaseParameterInfo);

    @POST("purchase/assign")
    Call<WrappedC1ConnectorPurchaseResponse> purchaseAssignToUser(@Body AssignPurchaseParameterInfo assignPurchaseParameterInfo);

    @GET("store/{storeId}/app/{appId}/offers")
    Call<WrappedC1ConnectorGetInAppOffersResponse> getAvailableInAppOffers(@Path("storeId") String storeId, @Path("appId") String appId);

    @POST("store/{storeId}/migration")
    Call<EmptyResult> migrateJsonData(@Path("storeId") String storeId, @Body String data);
}
