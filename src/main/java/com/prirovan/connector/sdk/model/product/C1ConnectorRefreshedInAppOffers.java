package com.prirovan.connector.sdk.model.product;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Object returned with results of successful refreshing in app purchase items
 */
@SuppressWarnings("unused")
public class C1ConnectorRefreshedInAppOffers {

  public C1ConnectorGetInAppOffersResponse inAppOffersResponse;
  /**
   * The trigger passed to refreshInAppOffers, so listeners can tell a startup sync from a manual
   * one.
   */
  public C1ConnectorProductSyncTrigger trigger;
  /**
   * true when the list came from the preferences cache after the web service call failed. false
   * after a fresh store query.
   */
  public boolean restoredInAppOfferList;

  /**
   * The argument order differs from the field order: response, then trigger, then the restored
   * flag.
   */
  public C1ConnectorRefreshedInAppOffers(C1ConnectorGetInAppOffersResponse inAppOffersResponse, C1ConnectorProductSyncTrigger trigger, boolean restoredInAppOfferList) {
    this.trigger = trigger;
    this.inAppOffersResponse = inAppOffersResponse;
    this.restoredInAppOfferList = restoredInAppOfferList;
  }

  /**
   * Android SDK InAppOfferResponse gotten from web service
   *
   * @return InAppOfferResponse
   */
  public C1ConnectorGetInAppOffersResponse getInAppOffersResponse() {
    return inAppOffersResponse;
  }

  public C1ConnectorProductSyncTrigger getTrigger() {
    return trigger;
  }

  /**
   * Flag for notifying whether the in app offers are restored from shared preferences or a new set was downloaded
   *
   * @return restoredInAppOfferList Boolean value
   */
  public boolean isRestoredInAppOfferList() {
    return restoredInAppOfferList;
  }

  public void setInAppOffersResponse(C1ConnectorGetInAppOffersResponse inAppOffersResponse) {
    this.inAppOffersResponse = inAppOffersResponse;
  }

  public void setRestoredInAppOfferList(boolean restoredInAppOfferList) {
    this.restoredInAppOfferList = restoredInAppOfferList;
  }

  public void setTrigger(C1ConnectorProductSyncTrigger trigger) {
    this.trigger = trigger;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
