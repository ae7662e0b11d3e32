/*
 * Reports a partly failed batch assignment: it carries the response built from the purchase IDs
 * that did succeed, plus the individual exceptions. No message is passed to the superclass, so
 * getMessage() returns null.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;

import java.util.List;

public class C1ConnectorAssignPurchasesException extends Exception {
    public List<Exception> exceptions;
    public C1ConnectorAssignPurchasesResponse assignPurchasesResponse;

    public C1ConnectorAssignPurchasesException(C1ConnectorAssignPurchasesResponse assignPurchasesResponse, List<Exception> exceptions) {
        this.assignPurchasesResponse = assignPurchasesResponse;
        this.exceptions = exceptions;
    }

    public C1ConnectorAssignPurchasesResponse getAssignPurchasesResponse() {
        return assignPurchasesResponse;
    }

    public List<Exception> getExceptions() {
        return exceptions;
    }
}
