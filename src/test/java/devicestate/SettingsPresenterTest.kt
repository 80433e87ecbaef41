/*
 * Runs SettingsPresenter against a hand-driven view and a canned interactor, with both schedulers
 * trampolined so each emission is handled on the test thread before onNext returns. ScreenView
 * exposes subjects through which the test pushes visibility, device and stealth input, and it
 * keeps the last rendered state. ToyInteractor answers each call with one fixed action and records
 * the devices it is asked to change to. The test first shows the screen, then picks a device and
 * flips the switch, checking both the render and what reached the interactor.
 */
package devicestate

import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import schedulers.SchedulersFacade

class SettingsPresenterTest {

    private class ScreenView : SettingsView {
        val visible = PublishSubject.create<Boolean>()
        val device = PublishSubject.create<MvDevice>()
        val stealth = PublishSubject.create<Boolean>()
        /**
         * Holds only the latest render; earlier states are overwritten.
         */
        var state = SettingsViewState()
        override fun observeStealthMode(): Observable<Boolean> = stealth
        override fun observeDevice(): Observable<MvDevice> = device
        override fun observeVisible(): Observable<Boolean> = visible
        override fun render(it: SettingsViewState) {
            state = it
        }
    }

    /** Answers like a connected toy with firmware 5.8, 6.0 on the server and stealth mode off. */
    private class ToyInteractor : SettingsInteractor {
        /**
         * Records each changeDevice argument in order, including repeats.
         */
        val stored = mutableListOf<MvDevice>()
        override fun observeConnectionStatus(): Observable<DeviceAction> = Observable.just(DeviceAction.BusyAction)
        override fun loadDeviceType(): Observable<DeviceAction> = Observable.just(DeviceAction.DeviceTypeFetched(MvDevice.CRESCENDO))
        override fun readStealthMode(): Observable<DeviceAction> = Observable.just(DeviceAction.StealthModeRead(true, false))
        override fun checkFirmware(): Observable<DeviceAction> = Observable.just(DeviceAction.FirmwareUpdateAvailableState(5.8f, 6.0f))
        override fun changeDevice(device: MvDevice): Observable<DeviceAction> {
            stored += device
            return Observable.just(DeviceAction.DeviceTypeUpdated(device))
        }
        override fun setStealthMode(it: Boolean): Observable<DeviceAction> = Observable.just(DeviceAction.StealthModeRead(true, it))
    }

    /**
     * Trampoline runs work on the calling thread, so assertions right after onNext already see its
     * effect.
     */
    private val immediate = object : SchedulersFacade {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun ui(): Scheduler = Schedulers.trampoline()
    }

    @Test
    fun aShownScreenReadsTheToyAndAPickedDeviceOrSwitchReachesIt() {
        val view = ScreenView()
        val interactor = ToyInteractor()
        SettingsPresenter(interactor, immediate).attachView(view)

        view.visible.onNext(true)
        // The device comes from loadDeviceType, 5.8 and 6.0 from checkFirmware, and false from
        // readStealthMode.
        assertEquals(SettingsViewState(true, MvDevice.CRESCENDO, 5.8f, 6.0f, false), view.state)

        view.device.onNext(MvDevice.POCO)
        view.stealth.onNext(true)
        // Exactly one change request, for POCO, reached the interactor.
        assertEquals(listOf(MvDevice.POCO), interactor.stored)
        // The device and stealth fields take the interactor's echoes, while the firmware numbers
        // stay as first read.
        assertEquals(SettingsViewState(true, MvDevice.POCO, 5.8f, 6.0f, true), view.state)
    }
}
