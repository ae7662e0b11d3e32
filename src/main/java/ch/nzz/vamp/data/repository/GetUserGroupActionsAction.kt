package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebService
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class GetUserGroupActionsAction(private val manager: ProfileManager) : (WebServiceCallback) -> Unit by(
    { completion: WebServiceCallback ->
        manager.c1Connector.getMatchingUserGroupActionsForUser(
            WebService.ActionType.ALL,
            "",
            completion
        )
    }
)
