/*
 * Cuts every HTTP connection by installing a ProxySelector that sends all traffic to port 1 on
 * localhost. The first case checks that startup still hides the splash and keeps the IOException
 * in the view model. The second checks that a bookmark request failing in the background does not
 * reach the uncaught-exception handler. The original selector is captured when the test instance
 * is built and is restored after each test.
 */
package ch.nzz.vamp.shell

import android.view.View
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NoNetworkTest : AppTest() {
    private val network = ProxySelector.getDefault()

    @After
    fun reconnect() = ProxySelector.setDefault(network)

    /** The host's network answers nothing: every connection goes to a closed port. */
    private fun disconnect() = ProxySelector.setDefault(object : ProxySelector() {
        // Each URI gets the same HTTP proxy, localhost port 1, so each request fails to connect.
        override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", 1)))
        override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
    })

    @Test
    fun withoutNetworkAnswerTheSplashGivesWayAndTheErrorIsKept() {
        disconnect()
        start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        assertTrue(viewModel.error.value is IOException)
        // With no data loaded, this single prompt is the only text on screen.
        assertEquals(listOf("Gemeinde wählen"), shownTexts())
    }

    @Test
    fun aNotificationThatCannotBeLoadedLeavesTheAppRunning() {
        // Collects any exception that would reach the default handler, so a crash fails the
        // assertion below instead of ending the run.
        val crashes = mutableListOf<Throwable>()
        val host = Thread.getDefaultUncaughtExceptionHandler()
        // as the device does, the host ends the app on an exception that nothing catches
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            start()
            // Disconnects only after start, so startup loads normally and only the bookmark's
            // follow-up request meets the dead network.
            disconnect()
            // an anonymous reader's bookmark asks for its notification
            post("""{"type":"addBookmark","payload":{"cmsId":"ld.1001"}}""")
            // Gives the background work a second to fail before the queued main-thread tasks run.
            Thread.sleep(1000)
            idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host)
        }
    }
}
