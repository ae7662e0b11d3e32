package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback
import kotlin.coroutines.Continuation

class DeleteBookmarkAction(
    private val bookmarkId: String,
    private val name: String?,
    private val defaultName: String,
    private val manager: ProfileManager,
    unused: String,
    private val continuation: Continuation<*>
) : (WebServiceCallback) -> Unit by(
        { completion: WebServiceCallback ->
            manager.c1Connector.deleteUserBookmark(bookmarkId, name ?: defaultName, completion)
        })
