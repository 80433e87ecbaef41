/*
 * Builds DeviceConnectionManager from the app's real parts over a fresh store and a Crescendo
 * ToyStandIn, then follows its connection and firmware-check streams until they settle.
 * MainThread.runUntil polls up to a limit, so each assertion waits for a state rather than
 * sleeping. The timeout test swaps in CountingScheduler so the bond timer runs on virtual time. It
 * waits until the timer is queued, then steps the clock across 30 seconds.
 */
package app.device

import android.app.Application
import app.ble.BtLeAdapterLegacy
import app.sync2.SyncManagerImpl
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.DefaultFirmwareReaderImpl
import com.bradevik.android.data.await
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.stubs.server.ServerRule
import firmware.update.FirmwareManagerImpl
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import schedulers.AndroidSchedulerFacade
import standin.MainThread
import standin.Phone
import standin.ShadowToyBluetoothDevice
import standin.ToyStandIn
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The pairing engine as the graph builds it: the app's BLE adapter, favourites sync,
 * firmware check and app state, against the toy and server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class DeviceConnectionManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val serverRule = ServerRule()
    private lateinit var graph: DataGraph
    private lateinit var toy: ToyStandIn

    @Before
    fun chooseACrescendo() {
        graph = DataGraph(app, "test-" + UUID.randomUUID())
        graph.vibes.getAll().await()
        graph.tags.getAll().await()
        graph.appState.update(graph.appState.getOne("oneAppStateId").await().copy(appDeviceType = MvDevice.CRESCENDO)).await()
        Phone.allowEverything()
        toy = ToyStandIn(MvDevice.CRESCENDO).install()
    }

    /**
     * Real-time computation is the default timeout scheduler, and the timeout test passes a
     * virtual clock instead. Each call makes its own adapter.
     */
    private fun manager(timeoutScheduler: Scheduler = Schedulers.computation()): DeviceConnectionManager {
        val adapter = BtLeAdapterLegacy(app)
        return DeviceConnectionManager(
            adapter,
            SyncManagerImpl(graph.vibes, adapter),
            FirmwareManagerImpl(adapter, graph.networkService, AndroidSchedulerFacade(), DefaultFirmwareReaderImpl(app.assets)),
            graph.appState,
            timeoutScheduler
        )
    }

    @Test
    fun pairingFindsBondsAndConnectsTheToyThenSyncsTheFavourites() {
        toy.firmwareRevision = "6.1"
        val manager = manager()

        val connection = manager.observeConnection().test()
        // The failure message lists values and errors, so a timeout shows how far pairing got.
        assertTrue("${connection.values()} ${connection.errors()}", MainThread.runUntil({ StateTransition.ScanIdleState in connection.values() }, 20_000))
        // distinct keeps the first occurrence of each state, so this checks their order with
        // repeats ignored.
        assertEquals(listOf(StateTransition.SyncDoneState, StateTransition.ScanStartState, StateTransition.ScanIdleState), connection.values().distinct())
        assertTrue(toy.log.contains("createBond"))
        assertTrue(graph.appState.getOne("oneAppStateId").await().deviceConnected)

        val sync = manager.observeFirmwareCheck().test()
        val finished = StateTransition.SyncProgressState(syncingInitialized = true, syncingFinished = true)
        // The wait also ends on an error, so the next line reports it at once instead of after the
        // full 60_000.
        assertTrue(MainThread.runUntil({ finished in sync.values() || sync.errorCount() > 0 }, 60_000))
        sync.assertNoErrors()
        assertTrue(sync.values().any { it is StateTransition.SyncProgressState && it.vibesToUpload == 12 })

        // The toy's favourites must match the app's favourite ids, sorted by index.
        val favourites = graph.vibes.getAll().await().filter { it.favorite }.sortedBy { it.index }.map { it.standardizedId }
        assertEquals(favourites, toy.favourites())
    }

    @Test
    fun aToyWithNoFavouritesGetsTheAppsFavourites() {
        toy.setFavourites(emptyList())
        toy.firmwareRevision = "6.1"
        val manager = manager()
        val connection = manager.observeConnection().test()
        assertTrue(MainThread.runUntil({ StateTransition.ScanIdleState in connection.values() }, 20_000))

        val sync = manager.observeFirmwareCheck().test()
        val finished = StateTransition.SyncProgressState(syncingInitialized = true, syncingFinished = true)
        // Unlike the first test, an ErrorHappenedState also ends the wait. The next line fails
        // unless the last value is the finished state.
        assertTrue(MainThread.runUntil({ finished in sync.values() || sync.values().any { it is StateTransition.ErrorHappenedState } }, 60_000))
        assertEquals(finished, sync.values().last())

        val favourites = graph.vibes.getAll().await().filter { it.favorite }.sortedBy { it.index }.map { it.standardizedId }
        assertEquals(favourites, toy.favourites())
    }

    @Test
    fun aToyThatNeverAnswersTheBondEndsInTheTimeoutDialog() {
        // SILENT leaves the bond request unanswered, so only the timer can end pairing.
        toy.bonding = ToyStandIn.Bonding.SILENT
        val clock = CountingScheduler(TestScheduler())

        val connection = manager(clock).observeConnection().test()
        assertTrue("${connection.values()} ${connection.errors()}", MainThread.runUntil({ StateTransition.ScanStartState in connection.values() }, 20_000))
        // the bond's timer is put on the clock once the toy is reported found, on the scan's thread
        assertTrue(MainThread.runUntil({ clock.scheduled.get() == 1 }, 20_000))
        // After 29 seconds the state is still ScanStart. One more second reaches 30 and fires the
        // timer, which places the timeout above 29 seconds and at most 30.
        clock.test.advanceTimeBy(29, TimeUnit.SECONDS)
        assertEquals(StateTransition.ScanStartState, connection.values().last())
        clock.test.advanceTimeBy(1, TimeUnit.SECONDS)

        // The Disconnected state is waited for rather than asserted at once, since it arrives
        // after the virtual step.
        assertTrue(MainThread.runUntil({ StateTransition.DisconnectedState in connection.values() }, 5_000))
        // DisconnectedState reduced from a fresh ConnectionViewState lands on CompletedStep, the
        // step the test name ties to the timeout dialog.
        assertEquals(ConnectionStep.CompletedStep, StateTransition.DisconnectedState.reduce(ConnectionViewState()).currentStep)
    }
}

/** A TestScheduler that counts the tasks put on it, so a test advances its clock only once they are there. */
private class CountingScheduler(val test: TestScheduler) : Scheduler() {
    /**
     * Atomic because tasks are scheduled on the scan's thread while the test thread reads the
     * count.
     */
    val scheduled = AtomicInteger()

    override fun now(unit: TimeUnit) = test.now(unit)

    /**
     * Scheduler's default scheduleDirect creates a worker and schedules on it, so direct tasks are
     * counted too.
     */
    override fun createWorker(): Worker {
        val worker = test.createWorker()
        return object : Worker() {
            // Worker's one-argument schedule calls this with zero delay, so immediate tasks count
            // as well. The task is handed on before the count goes up.
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                worker.schedule(run, delay, unit).also { scheduled.incrementAndGet() }

            override fun now(unit: TimeUnit) = worker.now(unit)
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }
}
