/*
 * Drives MainViewModel through a view whose inputs are PublishSubjects and checks what it renders,
 * what it asks the interactor for and what it tells the navigator. The interactor appends to sent
 * each time its paused or playing observable is subscribed, and the navigator appends each
 * callback to navigated, so the assertions read the order of side effects. The view model is
 * attached while the test instance is built, so every subject already has a subscriber before a
 * test pushes into it.
 */
package app.main

import app.btle.event.BtLeEvent
import app.graphics.DockPoint
import app.torrozo.ConnectionState
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class MainViewModelTest {
    /**
     * pausedChanges appends "ON" and yields PlayingPartialChange, playingChanges appends "OFF" and
     * yields PausedPartialChange; tapping a paused then a playing device therefore gives ["ON",
     * "OFF"].
     */
    private val sent = mutableListOf<String>()
    private val navigated = mutableListOf<Any>()
    /**
     * The test alone decides when a connection status arrives, by calling onNext on this subject.
     */
    private val connection = PublishSubject.create<StateChange>()

    private val interactor = object : MainInteractor {
        override fun connectionChanges(): Observable<StateChange> = connection
        // fromCallable runs its lambda once per subscription, so each entry in sent marks one
        // subscription; no entry means the view model never subscribed.
        override fun pausedChanges(): Observable<StateChange> =
                Observable.fromCallable<StateChange> { sent += "ON"; StateChange.PlayingPartialChange }
        override fun playingChanges(): Observable<StateChange> =
                Observable.fromCallable<StateChange> { sent += "OFF"; StateChange.PausedPartialChange }
        override fun remoteChanges(): Observable<StateChange> = Observable.just(StateChange.HasConnectedDevice(false))
        override fun marketingChanges(): Observable<StateChange> = Observable.just(StateChange.DeviceTypeFetched(MvDevice.TENUTO))
    }

    private val navigator = object : DeviceEventListener {
        override fun onDeviceSelected(device: MvDevice) { navigated += device }
        override fun onStatusChanged(status: DockPoint) { navigated += status }
        override fun onDisconnected() { navigated += "settings" }
    }

    private val view = object : MainView {
        // One onNext on started feeds both showMarketingScreen and loading.
        val started = PublishSubject.create<Boolean>()
        val tapped = PublishSubject.create<DeviceInfo>()
        val left = PublishSubject.create<DeviceInfo>()
        val paged = PublishSubject.create<DeviceInfo>()
        val docked = PublishSubject.create<DockPoint>()
        var state = MainViewState()
        override fun render(state: MainViewState) { this.state = state }
        override fun showMarketingScreen(): Observable<Boolean> = started
        override fun loading(): Observable<Boolean> = started
        override fun connectionDeviceInfo(): Observable<DeviceInfo> = tapped
        override fun deviceInfo(): Observable<DeviceInfo> = left
        override fun pausedDeviceInfo(): Observable<DeviceInfo> = paged
        override fun connectionState(): Observable<DockPoint> = docked
    }

    /**
     * PublishSubject drops anything pushed before a subscriber exists, so attachView must run
     * before the tests push events.
     */
    private val viewModel = MainViewModel(interactor, navigator, MainViewState()).apply { attachView(view) }

    private fun info(state: ConnectionState, device: MvDevice = MvDevice.TENUTO) = DeviceInfo(device, state)

    @Test
    fun tappingTheLogoConnectsPlaysOrPauses() {
        // A tap on a disconnected device goes to onDeviceSelected with that device, not to the
        // interactor.
        view.tapped.onNext(info(ConnectionState.DISCONNECTED))
        assertEquals(listOf<Any>(MvDevice.TENUTO), navigated)

        // ConnectedState puts the rendered device into CONNECTED_PAUSED, as StateChangeTest also
        // shows.
        connection.onNext(StateChange.DeviceStatusPartialChange(BtLeEvent.ConnectedState("AA:BB")))
        assertEquals(ConnectionState.CONNECTED_PAUSED, view.state.deviceInfo?.connectionState)
        // The rendered deviceInfo is fed back as the tap, so each tap sees the state left by the
        // one before.
        view.tapped.onNext(view.state.deviceInfo!!)
        assertEquals(ConnectionState.CONNECTED_PLAYING, view.state.deviceInfo?.connectionState)
        view.tapped.onNext(view.state.deviceInfo!!)
        assertEquals(ConnectionState.CONNECTED_PAUSED, view.state.deviceInfo?.connectionState)
        assertEquals(listOf("ON", "OFF"), sent)

        // A remote has nothing to play: the tap opens the settings instead.
        view.tapped.onNext(info(ConnectionState.CONNECTED_PAUSED, MvDevice.REMOTE))
        assertEquals("settings", navigated.last())
    }

    @Test
    fun leavingThePlayScreenOnlyPausesAndPagingOnlyPlays() {
        // Paused on leave and playing on page already match what the screen wants, so nothing is
        // subscribed and sent stays empty.
        view.left.onNext(info(ConnectionState.CONNECTED_PAUSED))
        view.paged.onNext(info(ConnectionState.CONNECTED_PLAYING))
        assertEquals(emptyList<String>(), sent)
        view.left.onNext(info(ConnectionState.CONNECTED_PLAYING))
        view.paged.onNext(info(ConnectionState.CONNECTED_PAUSED))
        assertEquals(listOf("OFF", "ON"), sent)
    }

    @Test
    fun startLoadsTheDeviceAndDockPointsReachTheNavigator() {
        // With started true the marketing change is applied: the device becomes TENUTO and
        // showMarketingScreen turns true.
        view.started.onNext(true)
        assertEquals(MvDevice.TENUTO, view.state.deviceInfo?.device)
        assertEquals(true, view.state.showMarketingScreen)
        // A dock point is forwarded unchanged to onStatusChanged.
        view.docked.onNext(DockPoint.TOP)
        assertEquals(DockPoint.TOP, navigated.last())
    }
}
