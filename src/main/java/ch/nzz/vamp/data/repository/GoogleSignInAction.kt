/*
 * Wraps Google sign-in through the manager's googleProvider as a callable: invoking it with a
 * callback starts sign-in from the given Activity, using the manager's serviceId and
 * googleClientId.
 */
package ch.nzz.vamp.data.repository

import android.app.Activity
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGoogleSignInResponse
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class GoogleSignInAction(
    private val googleClientId: String,
    private val manager: ProfileManager,
    private val activity: Activity
) : (WebServiceCallback<C1ConnectorGoogleSignInResponse>) -> Unit by(
    { completion: WebServiceCallback<C1ConnectorGoogleSignInResponse> ->
        manager.googleProvider.signIn(activity, manager.serviceId, googleClientId, completion)
    })
