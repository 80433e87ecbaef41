package app.main

import io.reactivex.Observable
import com.bradevik.mvrxble.models.MvDevice
import app.torrozo.ConnectionState
import io.reactivex.disposables.CompositeDisposable

class MainViewModel(private val mainInteractor: MainInteractor,
                             private val navigator: DeviceEventListener,
                             private val initialState: MainViewState) : BaseMainViewModel() {
    override fun bindIntents() {
        val `connectionState$` = mainInteractor.connectionChanges()
        val `marketingState$` = this.intent(::showMarketingStream)
                .flatMap { mainInteractor.marketingChanges() }

        val `deviceInfo$` = this.intent(::connectionStream)

        val `playingPoint$` = this.intent(::deviceInfoStream)

        val `pausedDeviceInfo$` = this.intent(::pausedDeviceInfoStream)
                .flatMap(::pausedChanges)

        val `loadingState$` = this.intent(::loadingStream)
                .flatMap { mainInteractor.remoteChanges() }

        val `state$` = Observable.merge(listOf(`pausedDeviceInfo$`,
                `connectionState$`,
                `deviceInfo$`,
                `marketingState$`,
                `playingPoint$`,
                `loadingState$`))

        subscribeViewState(`state$`.scan(initialState, ::reduce), MainView::render)

        val connectionState = this.intent(MainView::connectionState)
        disposables.add(connectionState
                .subscribe { navigator.onStatusChanged(it) })
    }

    override fun unbindIntents() {
        super.unbindIntents()
        disposables.clear()
    }

    private fun showMarketingStream(view: MainView): Observable<Boolean> = view.showMarketingScreen()

    private fun connectionStream(view: MainView): Observable<StateChange> =
            view.connectionDeviceInfo()
                    .flatMap(::handleConnectionDeviceInfo)

    private fun deviceInfoStream(view: MainView): Observable<StateChange> =
            view.deviceInfo()
                    .flatMap(::playingChanges)

    private fun pausedDeviceInfoStream(view: MainView): Observable<DeviceInfo> = view.pausedDeviceInfo()

    private fun loadingStream(view: MainView): Observable<Boolean> = view.loading()

    private fun handleConnectionDeviceInfo(deviceInfo: DeviceInfo): Observable<StateChange> = when (deviceInfo.connectionState) {
        ConnectionState.DISCONNECTED -> Observable.just(StateChange.IdlePartialChange)
                .doOnNext {
                    navigator.onDeviceSelected(deviceInfo.device)
                }
                .cast(StateChange::class.java)
        ConnectionState.CONNECTED_PLAYING -> {
            when (deviceInfo.device) {
                MvDevice.REMOTE -> {
                    navigator.onDisconnected()
                    Observable.empty()
                }
                else -> mainInteractor.playingChanges()
            }
        }
        ConnectionState.CONNECTED_PAUSED -> {
            when (deviceInfo.device) {
                MvDevice.REMOTE -> {
                    navigator.onDisconnected()
                    Observable.empty()
                }
                else -> mainInteractor.pausedChanges()
            }
        }
    }


    private fun reduce(state: MainViewState, change: StateChange) = change.apply(state)

    private fun playingChanges(deviceInfo: DeviceInfo): Observable<StateChange> =
            when (deviceInfo.connectionState) {
                ConnectionState.CONNECTED_PLAYING -> mainInteractor.playingChanges()
                else -> Observable.just<StateChange>(StateChange.IgnoredPartialChange)
            }

    private fun pausedChanges(deviceInfo: DeviceInfo): Observable<StateChange> =
            when (deviceInfo.connectionState) {
                ConnectionState.CONNECTED_PAUSED -> mainInteractor.pausedChanges()
                else -> Observable.just<StateChange>(StateChange.IgnoredPartialChange)
            }

    private var disposables = CompositeDisposable()
}
