/*
 * Wraps the connector's entitlement lookup for the user as a callable that takes the completion
 * callback and starts the request with it.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class GetEntitlementsAction(
    private val manager: ProfileManager
) : (WebServiceCallback<C1ConnectorGetEntitlementsResponse>) -> Unit by(
        { completion: WebServiceCallback<C1ConnectorGetEntitlementsResponse> ->
            manager.c1Connector.getEntitlementsForUser(completion)
        })
