package com.bradevik.stubs.server

import app.ble.BtLeAdapterLegacy
import app.btle.event.BtLeEvent
import com.bradevik.android.data.network.NetworkModule
import com.bradevik.mvrxble.models.MvDevice
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import standin.MainThread
import standin.Phone
import standin.ToyStandIn

/** A test's server stand-in with the app pointed at it; afterwards the server and the toys installed meanwhile go. */
class ServerRule : ExternalResource() {
    lateinit var server: ServerStandIn

    override fun before() {
        server = ServerStandIn.start()
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
    }

    /** A Crescendo stand-in, the phone allowing everything, and the app's BLE adapter connected to it. */
    fun pairCrescendo(): Pair<ToyStandIn, BtLeAdapterLegacy> {
        Phone.allowEverything()
        val toy = ToyStandIn(MvDevice.CRESCENDO).install()
        val adapter = BtLeAdapterLegacy(RuntimeEnvironment.getApplication())
        val events = adapter.connect(MvDevice.CRESCENDO).test()
        assertTrue(MainThread.runUntil({ events.values().any { it is BtLeEvent.ConnectedState } }, 20_000))
        return toy to adapter
    }

    override fun after() {
        ToyStandIn.uninstallAll()
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.shutdown()
    }
}
