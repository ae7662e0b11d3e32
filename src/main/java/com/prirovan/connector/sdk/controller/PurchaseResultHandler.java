/*
 * Empty marker interface that the controller accepts as its result handler.
 */
package com.prirovan.connector.sdk.controller;

public interface PurchaseResultHandler {
}
