/*
 * Receives the result of the query for available subscription products and updates the
 * SubscriptionFragment to match. On success it shows the products; on a failure or a null list it
 * shows an init error and hides the loading state. On cancel it pops back to the home screen.
 */
package ch.nzz.vamp.subscription

import androidx.navigation.fragment.findNavController

import ch.nzz.vamp.R

import com.android.billingclient.api.SkuDetails
import com.prirovan.connector.sdk.remoting.ApiResponseStatus
import com.prirovan.connector.sdk.remoting.WebServiceCallback

import timber.log.Timber

class SubscriptionFragmentQuerySubscriptionAvailableClosure(
    private val fragment: SubscriptionFragment,
) : WebServiceCallback<List<SkuDetails>> {
    override fun onFailure(exception: Exception?) {
        Timber.e("BILLING queryAvailableSubscriptions onFailure ${exception?.localizedMessage}")
        fragment.showInitError()
        fragment.hideLoading()
    }

    override fun onCancel() {
        Timber.e("BILLING queryAvailableSubscriptions cancel")
        // Because inclusive is false, homeFragment stays on top of the stack, and no error is
        // shown on this path.
        fragment.findNavController().popBackStack(R.id.homeFragment, false)
    }

    override fun onSuccess(status: ApiResponseStatus?, result: List<SkuDetails>?) {
        // Only a null list counts as a failure; an empty list still goes to showProducts.
        if (result != null) {
            fragment.showProducts(result)
        } else {
            Timber.e("BILLING queryAvailableSubscriptions sku list is empty")
            fragment.showInitError()
            fragment.hideLoading()
        }
    }
}
