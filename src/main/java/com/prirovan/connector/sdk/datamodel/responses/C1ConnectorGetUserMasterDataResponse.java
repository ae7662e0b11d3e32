/*
 * Wraps a single MasterData object, read through getMasterdata. It stays null unless set
 * reflectively, since no constructor or setter assigns it.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.MasterData;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetUserMasterDataResponse {
    private MasterData masterdata;

    public MasterData getMasterdata() {
        return masterdata;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
