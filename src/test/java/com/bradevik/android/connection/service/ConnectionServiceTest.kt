package com.bradevik.android.connection.service

import android.app.Activity
import app.ui.util.saveBackgroundTimeout
import com.bradevik.stubs.server.ServerRule
import device.ble.DeviceConnection
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The service lets the toy go once the app has stayed in the background for the saved timeout. */
@RunWith(RobolectricTestRunner::class)
class ConnectionServiceTest {
    companion object {
        /** Before the App builds its graph, which reads the server's address. */
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    @Test
    fun theToyIsLetGoAfterTheBackgroundTimeoutUnlessTheAppComesBack() {
        RuntimeEnvironment.getApplication().saveBackgroundTimeout(1)
        // the timeout's timer runs on this clock, moved by the test alone
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val screen = Robolectric.buildActivity(Activity::class.java).create().start()
        val service = Robolectric.buildService(ConnectionService::class.java).create().get()
        val disconnects = AtomicInteger()
        service.deviceConnection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceConnection::class.java)) { _, method, _ ->
            if (method.name == "disconnect") Single.just(true).also { disconnects.incrementAndGet() } else null
        } as DeviceConnection

        // back within the timeout: the toy stays
        screen.stop()
        val back = Robolectric.buildActivity(Activity::class.java).create().start()
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(0, disconnects.get())

        back.stop()
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS)
        assertEquals(0, disconnects.get())
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(1, disconnects.get())
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()
}
