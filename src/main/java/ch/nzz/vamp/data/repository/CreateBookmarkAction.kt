/*
 * Wraps the connector's create-bookmark request as a callable that takes the completion callback;
 * the id it sends is oldDosId when present, otherwise newDosId.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class CreateBookmarkAction(
    private val siteName: String,
    private val oldDosId: String?,
    private val newDosId: String,
    private val manager: ProfileManager,
    unused: String,
) : (WebServiceCallback<Void>) -> Unit by(
        { completion: WebServiceCallback<Void> ->
            manager.c1Connector.createUserBookmark(
                siteName,
                oldDosId ?: newDosId,
                completion
            )
        })
