/*
 * Wraps the connector's in-app purchase initialisation as a callable that takes the listener; the
 * manager supplies serviceId and is also passed as the third argument.
 */
package ch.nzz.vamp.data.repository

import android.content.Context
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener

class InitPurchasesAction(private val manager: ProfileManager,
                          context: Context
) : (InitInAppPurchasesListener) -> Unit by(
        { listener: InitInAppPurchasesListener ->
            manager.c1Connector.initializeInAppPurchases(
                manager.serviceId,
                listener,
                manager
            )
        })
