package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class CreateBookmarkAction(
    private val bookmarkId: String,
    private val name: String?,
    private val defaultName: String,
    private val manager: ProfileManager,
    unused: String,
) : (WebServiceCallback<Void>) -> Unit by(
        { completion: WebServiceCallback<Void> ->
            manager.c1Connector.createUserBookmark(
                bookmarkId,
                name ?: defaultName,
                completion
            )
        })
