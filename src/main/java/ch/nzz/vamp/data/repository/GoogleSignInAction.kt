package ch.nzz.vamp.data.repository

import android.app.Activity
import com.prirovan.connector.sdk.remoting.WebServiceCallback
import kotlin.coroutines.Continuation

class GoogleSignInAction(
    private val hint: String,
    private val manager: ProfileManager,
    private val continuation: Continuation<*>,
    private val activity: Activity
) : (WebServiceCallback) -> Unit by(
    { completion: WebServiceCallback ->
        manager.googleProvider.signIn(activity, manager.serviceId, hint, completion)
    })
