/*
 * Wraps creation of a connector service session, keyed by the manager's serviceId, as a callable
 * that takes the completion callback and starts the request.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class CreateServiceSessionAction(private val manager: ProfileManager) : (WebServiceCallback<C1ConnectorSessionResponse>) -> Unit by(
    { completion: WebServiceCallback<C1ConnectorSessionResponse> ->
        manager.c1Connector.createServiceSession(manager.serviceId, completion)
    }
)
