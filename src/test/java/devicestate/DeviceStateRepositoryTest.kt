package devicestate

import android.app.Application
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.DefaultFirmwareReaderImpl
import com.bradevik.stubs.server.ServerRule
import firmware.update.FirmwareManagerImpl
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import schedulers.AndroidSchedulerFacade
import standin.MainThread
import standin.ShadowToyBluetoothDevice
import java.util.UUID

/** The stealth switch is read from and written to the toy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class DeviceStateRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val serverRule = ServerRule()


    /**
     * Subscribes, then runs the main thread until the stream ends or 20 s pass. It then requires
     * no error and exactly one action. A timeout is not asserted here, but single() fails when no
     * action arrived.
     */
    private fun Observable<DeviceAction>.single(): DeviceAction {
        val observer = test()
        MainThread.runUntil({ observer.isTerminated }, 20_000)
        return observer.assertNoErrors().values().single()
    }

    @Test
    fun theSwitchSetsTheToysStealthModeAndTheScreenReadsItBack() {
        val (toy, adapter) = serverRule.pairCrescendo()
        // A random database name keeps this graph's stored state apart from other tests.
        val graph = DataGraph(app, "test-" + UUID.randomUUID())
        val repository = DeviceStateRepository(adapter, graph.appState,
            FirmwareManagerImpl(adapter, graph.networkService, AndroidSchedulerFacade(), DefaultFirmwareReaderImpl(app.assets)))

        // The toy starts with stealth off, and the write answers with the value read back as on.
        assertEquals(DeviceAction.StealthModeRead(true, false), repository.readStealthMode().single())
        assertEquals(DeviceAction.StealthModeRead(true, true), repository.setStealthMode(true).single())
        // Checks the toy's own state, not only the action the write returned.
        assertTrue(toy.stealthMode())
        assertEquals(DeviceAction.StealthModeRead(true, true), repository.readStealthMode().single())
    }
}
