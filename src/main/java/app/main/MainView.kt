/*
 * Defines the main screen's view contract: render draws a MainViewState, and the other methods
 * expose marketing, loading, device-info and dock-point events as Observables.
 */
package app.main

import io.reactivex.Observable
import com.hannesdorfmann.mosby3.mvp.MvpView
import app.graphics.DockPoint

interface MainView : MvpView {
    fun render(state: MainViewState)
    fun showMarketingScreen(): Observable<Boolean>
    fun loading(): Observable<Boolean>
    fun deviceInfo(): Observable<DeviceInfo>
    fun connectionDeviceInfo(): Observable<DeviceInfo>
    fun connectionState(): Observable<DockPoint>
    fun pausedDeviceInfo(): Observable<DeviceInfo>
}
