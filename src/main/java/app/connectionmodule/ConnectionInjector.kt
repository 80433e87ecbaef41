/*
 * Injection entry points for the pairing screen and its service, returned by
 * AppComponentGraph.createConnectionInjector.
 */
package app.connectionmodule

import com.bradevik.android.connection.ConnectionActivity
import com.bradevik.android.connection.service.ConnectionService

interface ConnectionInjector {
    fun inject(activity: ConnectionActivity)
    fun injectService(service: ConnectionService)
}
