/*
 * Wraps the connector's lookup of matching user-group actions as a callable that takes the
 * completion callback; it always requests WebService.ActionType.ALL, so callers cannot choose a
 * type.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse
import com.prirovan.connector.sdk.remoting.WebService
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class GetUserGroupActionsAction(private val manager: ProfileManager) : (WebServiceCallback<C1ConnectorMatchingUserGroupsResponse>) -> Unit by(
    { completion: WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> ->
        manager.c1Connector.getMatchingUserGroupActionsForUser(
            WebService.ActionType.ALL,
            "",
            completion
        )
    }
)
