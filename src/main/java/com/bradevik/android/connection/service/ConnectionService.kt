package com.bradevik.android.connection.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.connectionmodule.ConnectionModule
import app.core.Preferences
import com.bradevik.android.App
import com.bradevik.android.AppState
import device.ble.DeviceConnection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import logging.DebugLog

/**
 * Holds the toy's connection while the app runs. Once the app has stayed in the background for
 * the saved background timeout, the toy is disconnected; coming back earlier cancels the wait.
 */
class ConnectionService : Service() {

    @Inject
    lateinit var deviceConnection: DeviceConnection

    @Inject
    lateinit var preferences: Preferences

    private var backgroundTimeout: Disposable = Disposables.disposed()

    override fun onCreate() {
        super.onCreate()
        val app = application as App
        app.appComponent.createConnectionInjector(ConnectionModule()).injectService(this)

        // The timeout is read each time the app goes to the background, so a newly saved one
        // applies from the next time.
        backgroundTimeout = app.appLifecycleObserver.observeAppState()
            .switchMap { state ->
                if (state == AppState.BACKGROUND) {
                    Observable.timer(preferences.getBackgroundTimeout(), TimeUnit.SECONDS)
                } else {
                    Observable.empty<Long>()
                }
            }
            // DeviceConnection.disconnect drops the current link and reports no device.
            .flatMapSingle { deviceConnection.disconnect() }
            .subscribe(
                { DebugLog.d("disconnected after the background timeout") },
                { DebugLog.logError(it) }
            )
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        backgroundTimeout.dispose()
        super.onDestroy()
    }
}
