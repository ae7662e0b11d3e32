/*
 * Checks whether a package is installed by looking it up through the Urban Airship package
 * manager, treating either caught exception as not installed.
 */
package ch.nzz.vamp.utils

import android.content.pm.PackageManager
import com.urbanairship.UAirship

class AppUtils {
    fun isAppInstalled(packageName: String): Boolean {
        return try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            UAirship.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } catch (e: IllegalStateException) {
            false
        }

    }

    fun isWhatsAppInstalled() = isAppInstalled("com.whatsapp")
}
