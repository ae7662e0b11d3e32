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

    @Test
    fun withoutNetworkAnswerTheSplashGivesWayAndTheErrorIsKept() {
        // the host's network answers nothing: every connection goes to a closed port
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", 1)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        assertTrue(viewModel.error.value is IOException)
        assertEquals(listOf("Gemeinde wählen"), shownTexts())
    }
}
