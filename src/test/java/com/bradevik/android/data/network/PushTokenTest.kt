package com.bradevik.android.data.network

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bradevik.android.data.DataGraph
import com.bradevik.stubs.server.ServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The push token reaches the server. MyService.onNewToken makes this call on its injected
 * NetworkService; MyService itself builds only with App's graph, so the call is made here on the
 * graph's NetworkService.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenTest {
    private val server = ServerStandIn.start()

    @After
    fun stopServer() {
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun aNewTokenIsPostedToTheServer() {
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        val networkService = DataGraph(RuntimeEnvironment.getApplication(), "token").networkService

        networkService.registerDeviceToken(RegisterTokenInfo("token-42")).blockingAwait()

        assertEquals(listOf("""{"token":"token-42"}"""), server.posted("/api/v1/device/gcm/"))
    }
}
