/*
 * Application subclass that sets up process-wide state in onCreate. It publishes itself and its
 * application context through the companion, then starts the Airship SDK, the Fresco image
 * pipeline and Koin with the feature modules. The companion also holds the shared municipalities,
 * which BaumService fills, and the current home tab.
 */
package ch.nzz.vamp

import android.app.Application
import android.content.Context
import ch.nzz.vamp.articlepager.articlePagerModule
import ch.nzz.vamp.data.domain.airshipModule
import ch.nzz.vamp.data.domain.baumModule
import ch.nzz.vamp.data.domain.bookmarkModule
import ch.nzz.vamp.data.domain.notificationModule
import ch.nzz.vamp.data.domain.thunderModule
import ch.nzz.vamp.data.domain.userModule
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.repository.dataModule
import ch.nzz.vamp.gallery.galleryModule
import ch.nzz.vamp.login.loginModule
import ch.nzz.vamp.onboarding.notificationViewModelModule
import ch.nzz.vamp.settings.settingsModule
import ch.nzz.vamp.timber.TimberConfigHelper
import ch.nzz.vamp.tracking.trackingModule
import ch.nzz.vamp.views.feedbackelement.feedbackModule
import com.facebook.drawee.backends.pipeline.Fresco
import com.urbanairship.UAirship
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class VampApp : Application() {

    private lateinit var timberConfigHelper: TimberConfigHelper

    /**
     * Reads through the lateinit helper, so it throws if read before onCreate has assigned it.
     */
    val c1Logs: List<String>
        get() = timberConfigHelper.getC1Logs()

    override fun onCreate() {
        super.onCreate()
        // Assigned before the libraries start, so anything they trigger can already read mInstance
        // and context.
        mInstance = this
        context = applicationContext
        timberConfigHelper = TimberConfigHelper.getInstance()
        UAirship.takeOff(this)
        Fresco.initialize(this)
        startKoin {
            androidContext(this@VampApp)
            // Koin cannot inject a type whose module is missing from this list; the request fails
            // when it is made.
            modules(dataModule, userModule, thunderModule, notificationModule, trackingModule, baumModule, bookmarkModule, airshipModule,
                mainModule, articlePagerModule, loginModule, settingsModule, galleryModule, feedbackModule, notificationViewModelModule)
        }
    }

    companion object {
        var context: Context? = null
            private set

        lateinit var mInstance: VampApp
            private set

        var municipalities: Municipalities? = null

        // The home tab the reader is on
        private var currentTab: Int = 0

        fun setCurrentTab(tab: Int) {
            currentTab = tab
        }
    }
}
