package ch.nzz.vamp

import android.content.ComponentName
import ch.nzz.vamp.audio.PlaybackService
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app under Robolectric, which creates it anew for every test in one process: Koin, which the app starts,
 * is stopped and Firebase's default app deleted after each test. As the device would, the host starts Firebase's
 * content provider before the app and binds the audio player to the playback service.
 */
class TestVampApp : VampApp(), TestLifecycleApplication {
    override fun onCreate() {
        // Runs before super.onCreate, as on the device the provider initializes Firebase before
        // the application starts.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        super.onCreate()
        // One service for the app; a bind to PlaybackService gets this service's binder instead of
        // starting another.
        val playback = Robolectric.buildService(PlaybackService::class.java).create().get()
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, PlaybackService::class.java), playback.onBind(null))
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // Koin stopped and the default Firebase app deleted, the next test's app can start both
        // again in this process.
        stopKoin()
        FirebaseApp.getInstance().delete()
    }
}
