/*
 * Default factory that returns a new C1ConnectorGoogleProvider on each create() call. It passes
 * the four arguments unchanged to the constructor, with no checks or caching, so nulls reach the
 * provider as given.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.remoting.WebService;

public class C1ConnectorGoogleProviderFactoryImpl implements C1ConnectorGoogleProviderFactory {

    public C1ConnectorGoogleProviderFactoryImpl() {
    }

    @Override
    public C1ConnectorGoogleProvider create(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
        return new C1ConnectorGoogleProvider(context, connector, webService, modelContext);
    }
}
