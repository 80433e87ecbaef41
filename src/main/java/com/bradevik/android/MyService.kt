/*
 * Receives Firebase push-token refreshes and registers each non-null token with the backend
 * through the injected NetworkService. onCreate pulls dependencies from the App component, so
 * networkService is set before any token callback uses it.
 */
package com.bradevik.android

import com.google.firebase.messaging.FirebaseMessagingService
import com.bradevik.android.data.network.NetworkService
import com.bradevik.android.data.network.RegisterTokenInfo
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.DebugLog

class MyService : FirebaseMessagingService() {
    @Inject
    lateinit var networkService: NetworkService

    /**
     * Holds the subscription for the latest registration; each new token replaces the previous
     * reference.
     */
    private var tokenRegistration: Disposable? = null

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        DebugLog.d("onNewToken: $token")

        // A null token is logged but never sent.
        if (token != null) {
            val registerTokenInfo = RegisterTokenInfo(token)
            tokenRegistration =
                networkService
                    .registerDeviceToken(registerTokenInfo)
                    .subscribe({
                        DebugLog.d("token registered: $token")
                    }, { err ->
                        DebugLog.e("error on registering token: $err")
                    })
        }
    }

    /**
     * Service onCreate runs before callbacks such as onNewToken, which is why injection happens
     * here.
     */
    override fun onCreate() {
        super.onCreate()
        (application as App).appComponent.createMyServiceInjector().inject(this)
    }

}
