package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback
import kotlin.coroutines.Continuation

class FetchUserBookmarksAction(
    private val userId: String,
    private val manager: ProfileManager,
    private val continuation: Continuation<*>,
    unused: String
) : (WebServiceCallback) -> Unit by(
        { completion: WebServiceCallback ->
            manager.c1Connector.getUserBookmarks(userId, completion)
        })
