package ch.nzz.vamp.data

import android.os.Looper
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import com.prirovan.connector.sdk.remoting.WebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Runs the data layer as the app joins it: VampApp (as TestVampApp) starts Koin, the tenant is SZ and the config
 * comes from res/raw.
 */
@RunWith(RobolectricTestRunner::class)
abstract class DataLayerTest {

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun loadTenant() {
        StandInServer.start()
        // the SDK keeps its web service for the process; each test has an app of its own
        WebService.instance = null
        // Loads the tenant config first, then the app config, in this order.
        BaseConfigRepository.loadTenantConfig()
        get<ConfigRepository>().fetchAppConfig()
    }

    // The SDK answers on the main looper: it runs while the call waits on a worker
    protected fun <T> await(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        while (!result.isCompleted) {
            // idle() runs only tasks that are due and moves no clock; there is no time limit, so a
            // block that never completes keeps the test waiting.
            shadowOf(Looper.getMainLooper()).idle()
            // Five ms of real time between rounds lets the worker go on and post its next request.
            Thread.sleep(5)
        }
        // The deferred is complete, so runBlocking returns at once, rethrowing the block's
        // exception if it failed.
        return runBlocking { result.await() }
    }
}
