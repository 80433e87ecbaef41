package com.bradevik.stubs.server

import com.bradevik.android.data.network.NetworkModule
import org.junit.rules.ExternalResource
import standin.ToyStandIn

/** A test's server stand-in with the app pointed at it; afterwards the server and the toys installed meanwhile go. */
class ServerRule : ExternalResource() {
    lateinit var server: ServerStandIn

    override fun before() {
        server = ServerStandIn.start()
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
    }

    override fun after() {
        ToyStandIn.uninstallAll()
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.shutdown()
    }
}
