/*
 * Carries the subscription screen's one navigation argument, a PayWall that may be null, to and
 * from a Bundle under the key "paywall". toBundle writes it as a Parcelable or a Serializable,
 * depending on which interface the PayWall class implements. fromBundle reads it back, so both
 * sides must agree on the key and on the type checks. fromBundle requires the key to be present,
 * even though its value may be null.
 */
package ch.nzz.vamp.subscription

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import ch.nzz.vamp.data.model.PayWall

import java.io.Serializable

data class SubscriptionFragmentArgs(
    val paywall: PayWall?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the PayWall class, not at the value, so a null paywall still takes
        // the branch its type allows and is stored as null.
        if (Parcelable::class.java.isAssignableFrom(PayWall::class.java)) {
            result.putParcelable("paywall", this.paywall as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PayWall::class.java)) {
            result.putSerializable("paywall", this.paywall as Serializable?)
        } else {
           throw UnsupportedOperationException(PayWall::class.java.name +
                   " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionFragmentArgs {
            // The class loader is set before any read so that the stored PayWall object can be
            // rebuilt from the bundle.
            bundle.classLoader = SubscriptionFragmentArgs::class.java.classLoader
            val __paywall : PayWall?
            if (bundle.containsKey("paywall")) {
                if (Parcelable::class.java.isAssignableFrom(PayWall::class.java) ||
                        Serializable::class.java.isAssignableFrom(PayWall::class.java)) {
                    __paywall = bundle.get("paywall") as PayWall?
                } else {
                    throw UnsupportedOperationException(PayWall::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only a missing key fails here; a key that is present with a null value gives
                // args with a null paywall.
                throw IllegalArgumentException("Required argument \"paywall\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionFragmentArgs(__paywall)
        }
    }
}
