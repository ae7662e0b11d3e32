/*
 * Wraps the connector's request for all user properties as a callable; its completion callback
 * receives the properties as an array of responses.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class GetAllUserPropertiesAction(private val manager: ProfileManager) : (WebServiceCallback<Array<C1UserPropertyResponse>>) -> Unit by(
    { completion: WebServiceCallback<Array<C1UserPropertyResponse>> ->
        manager.c1Connector.getAllUserProperties(completion)
    })
