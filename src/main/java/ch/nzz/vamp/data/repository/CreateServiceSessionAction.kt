package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class CreateServiceSessionAction(private val manager: ProfileManager) : (WebServiceCallback) -> Unit by(
    { completion: WebServiceCallback ->
        manager.c1Connector.createServiceSession(manager.serviceId, completion)
    }
)
