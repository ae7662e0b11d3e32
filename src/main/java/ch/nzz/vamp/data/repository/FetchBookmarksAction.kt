/*
 * Wraps the connector's bookmark listing for siteName as a callable; invoking it with a callback
 * starts the request, and the callback receives an array of responses.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class FetchBookmarksAction(
    private val siteName: String,
    private val manager: ProfileManager,
) : (WebServiceCallback<Array<C1GetBookmarksResponse>>) -> Unit by(
        { completion: WebServiceCallback<Array<C1GetBookmarksResponse>> ->
            manager.c1Connector.getUserBookmarks(siteName, completion)
        })
