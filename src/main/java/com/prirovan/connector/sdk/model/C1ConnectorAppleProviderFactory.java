/*
 * Contract for building a C1ConnectorAppleProvider from an Android context, the connector, a web
 * service and a model context, so construction can be supplied by another implementation.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.signin.C1ConnectorAppleProvider;
import com.prirovan.connector.sdk.remoting.WebService;

public interface C1ConnectorAppleProviderFactory {

    C1ConnectorAppleProvider create(Context context, C1Connector connector, WebService webService, ModelContext modelContext);
}
