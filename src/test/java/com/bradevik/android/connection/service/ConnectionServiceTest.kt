package com.bradevik.android.connection.service

import android.app.Activity
import app.ui.util.saveBackgroundTimeout
import com.bradevik.stubs.server.ServerRule
import device.ble.DeviceConnection
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.MainThread
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicInteger

/** J6: the service lets the toy go once the app has stayed in the background for the saved timeout. */
@RunWith(RobolectricTestRunner::class)
class ConnectionServiceTest {
    companion object {
        /** Before the App builds its graph, which reads the server's address. */
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    @Test
    fun theToyIsLetGoAfterTheBackgroundTimeoutUnlessTheAppComesBack() {
        RuntimeEnvironment.getApplication().saveBackgroundTimeout(1)
        val screen = Robolectric.buildActivity(Activity::class.java).create().start()
        val service = Robolectric.buildService(ConnectionService::class.java).create().get()
        val disconnects = AtomicInteger()
        service.deviceConnection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceConnection::class.java)) { _, method, _ ->
            if (method.name == "isConnected") Single.just(true).also { disconnects.incrementAndGet() } else null
        } as DeviceConnection

        // back within the timeout: the toy stays
        screen.stop()
        val back = Robolectric.buildActivity(Activity::class.java).create().start()
        Thread.sleep(1500)
        assertEquals(0, disconnects.get())

        back.stop()
        assertTrue(MainThread.runUntil({ disconnects.get() == 1 }, 10_000))
    }
}
