package com.prirovan.connector.sdk.model.product;

/**
 * Indicates wether the in-app offers should be synced automatically as soon as the SDK starts
 * (makes first web service call after object initialization) or only when refreshInAppOffers()
 * is called.
 */
public enum C1ConnectorProductSyncTrigger {
  /**
   * Only sync if .refreshInAppOffers() is called.
   */
  MANUAL,
  /**
   * Sync directly after starting up the SDK.
   */
  START;

  /**
   * Accepts only the lowercase "manual" and "start"; any other value returns null. A null value
   * throws NullPointerException from the switch.
   */
  public static C1ConnectorProductSyncTrigger fromString(String value) {
    switch (value) {
      case "manual":
        return MANUAL;
      case "start":
        return START;
      default:
        return null;
    }
  }
}
