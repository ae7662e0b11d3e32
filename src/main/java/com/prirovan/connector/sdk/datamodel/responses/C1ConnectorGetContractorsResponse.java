/*
 * Wraps the contractor array. No constructor or setter assigns it, and unlike its neighbours the
 * class does not override toString.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Contractor;

public class C1ConnectorGetContractorsResponse {
    private Contractor[] contractors;

    public Contractor[] getContractors() {
        return contractors;
    }
}
