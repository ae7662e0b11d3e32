package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class DeleteBookmarkAction(
    private val bookmarkId: String,
    private val name: String?,
    private val defaultName: String,
    private val manager: ProfileManager,
    unused: String,
) : (WebServiceCallback<Void>) -> Unit by(
        { completion: WebServiceCallback<Void> ->
            manager.c1Connector.deleteUserBookmark(bookmarkId, name ?: defaultName, completion)
        })
