package app.main

import c7.n_2
import u2.b_2
import dock.DockPoint

interface MainView : b_2 {
    fun render(state: MainViewState)
    fun showMarketingScreen(): n_2<Boolean>
    fun loading(): n_2<Boolean>
    fun deviceInfo(): n_2<DeviceInfo>
    fun connectionDeviceInfo(): n_2<DeviceInfo>
    /**
     * Each DockPoint emitted here is passed to the navigator's onStatusChanged.
     */
    fun connectionState(): n_2<DockPoint>
    fun pausedDeviceInfo(): n_2<DeviceInfo>
}
