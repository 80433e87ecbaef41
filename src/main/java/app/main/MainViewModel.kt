package app.main

import c7.n_2
import com.bradevik.mvrxble.models.MvDevice
import app.torrozo.ConnectionState
import g7.b_2

internal class MainViewModel(private val mainInteractor: MainInteractor,
                             private val navigator: DeviceEventListener,
                             private val initialState: MainViewState) : BaseMainViewModel() {
    override fun f() {
        val `connectionState$` = mainInteractor.connectionChanges()
        val `marketingState$` = this.h(::showMarketingStream)
                .X { mainInteractor.marketingChanges() }

        val `deviceInfo$` = this.h(::connectionStream)

        val `playingPoint$` = this.h(::deviceInfoStream)

        val `pausedDeviceInfo$` = this.h(::pausedDeviceInfoStream)
                .X(::pausedChanges)

        val `loadingState$` = this.h(::loadingStream)
                .X { mainInteractor.remoteChanges() }

        val `state$` = n_2.s0(listOf(`pausedDeviceInfo$`,
                `connectionState$`,
                `deviceInfo$`,
                `marketingState$`,
                `playingPoint$`,
                `loadingState$`))

        j(`state$`.M0(initialState, ::reduce), MainView::render)

        val connectionState = this.h(MainView::connectionState)
        disposables.a(connectionState
                .T0 { navigator.onStatusChanged(it) })
    }

    override fun l() {
        super.l()
        disposables.f()
    }

    private fun showMarketingStream(view: MainView): n_2<Boolean> = view.showMarketingScreen()

    private fun connectionStream(view: MainView): n_2<StateChange> =
            view.connectionDeviceInfo()
                    .X(::handleConnectionDeviceInfo)

    private fun deviceInfoStream(view: MainView): n_2<StateChange> =
            view.deviceInfo()
                    .X(::playingChanges)

    private fun pausedDeviceInfoStream(view: MainView): n_2<DeviceInfo> = view.pausedDeviceInfo()

    private fun loadingStream(view: MainView): n_2<Boolean> = view.loading()

    private fun handleConnectionDeviceInfo(deviceInfo: DeviceInfo): n_2<StateChange> = when (deviceInfo.connectionState) {
        ConnectionState.DISCONNECTED -> n_2.m0(StateChange.IdlePartialChange)
                .N {
                    navigator.onDeviceSelected(deviceInfo.type)
                }
                .m(StateChange::class.java)
        ConnectionState.CONNECTED_PLAYING -> {
            when (deviceInfo.type) {
                MvDevice.REMOTE -> {
                    navigator.onDisconnected()
                    n_2.R()
                }
                else -> mainInteractor.playingChanges()
            }
        }
        ConnectionState.CONNECTED_PAUSED -> {
            when (deviceInfo.type) {
                MvDevice.REMOTE -> {
                    navigator.onDisconnected()
                    n_2.R()
                }
                else -> mainInteractor.pausedChanges()
            }
        }
    }


    private fun reduce(state: MainViewState, change: StateChange) = change.apply(state)

    private fun playingChanges(deviceInfo: DeviceInfo): n_2<StateChange> =
            when (deviceInfo.connectionState) {
                ConnectionState.CONNECTED_PLAYING -> mainInteractor.playingChanges()
                else -> n_2.m0<StateChange>(StateChange.IgnoredPartialChange)
            }

    private fun pausedChanges(deviceInfo: DeviceInfo): n_2<StateChange> =
            when (deviceInfo.connectionState) {
                ConnectionState.CONNECTED_PAUSED -> mainInteractor.pausedChanges()
                else -> n_2.m0<StateChange>(StateChange.IgnoredPartialChange)
            }

    private var disposables = b_2()
}
