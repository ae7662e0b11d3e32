package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class GetEntitlementsAction(
    private val manager: ProfileManager
) : (WebServiceCallback) -> Unit by(
        { completion: WebServiceCallback ->
            manager.c1Connector.getEntitlementsForUser(completion)
        })
