/*
 * Default factory that returns a new C1ConnectorAppleProvider on each create() call. It passes the
 * four arguments unchanged to the constructor, with no checks or caching.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.signin.C1ConnectorAppleProvider;
import com.prirovan.connector.sdk.remoting.WebService;

public class C1ConnectorAppleProviderFactoryImpl implements C1ConnectorAppleProviderFactory {

    public C1ConnectorAppleProviderFactoryImpl() {
    }

    @Override
    public C1ConnectorAppleProvider create(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
        return new C1ConnectorAppleProvider(context, connector, webService, modelContext);
    }
}
