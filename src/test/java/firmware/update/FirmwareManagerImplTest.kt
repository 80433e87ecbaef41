package firmware.update

import android.app.Application
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.DefaultFirmwareReaderImpl
import com.bradevik.stubs.server.ServerRule
import io.reactivex.Observable
import org.junit.Assert.assertArrayEquals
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
import standin.ShadowToyBluetoothDevice
import standin.ToyStandIn
import java.util.UUID

/**
 * The latest firmware is looked up on the server (the bundled one as fallback) and uploaded to
 * the toy, which takes it only with the right finalise checksum.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class FirmwareManagerImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val serverRule = ServerRule()
    private lateinit var toy: ToyStandIn
    private lateinit var firmware: FirmwareManagerImpl

    @Before
    fun connect() {
        val paired = serverRule.pairCrescendo()
        toy = paired.first
        val graph = DataGraph(app, "test-" + UUID.randomUUID())
        firmware = FirmwareManagerImpl(paired.second, graph.networkService, AndroidSchedulerFacade(), DefaultFirmwareReaderImpl(app.assets))
    }

    /**
     * Pumps the main thread until the stream ends or 20 s pass, requires no error and returns
     * every emitted state. After a timeout it returns what came so far instead of failing.
     */
    private fun <T : Any> Observable<T>.states(): List<T> {
        val observer = test()
        MainThread.runUntil({ observer.isTerminated }, 20_000)
        observer.assertNoErrors()
        return observer.values()
    }

    @Test
    fun theServersNewerFirmwareIsOfferedAndUploadedWithProgress() {
        toy.firmwareRevision = "5.9"

        // A toy on 5.9 gets exactly one Available offer.
        val offer = firmware.checkFirmware().states().single() as FirmwareManager.State.Available
        // The offered version is a double compared with zero tolerance, while currentVersion is a
        // float.
        assertEquals(6.1, offer.firmware.version, 0.0)
        assertEquals(5.9f, offer.currentVersion)
        assertEquals(false, offer.isUpdateRequired)

        val states = firmware.uploadFirmware(offer.firmware).states()
        assertEquals(FirmwareManager.State.Done, states.last())
        val progress = states.filterIsInstance<FirmwareManager.State.Progress>().map { it.progress }
        // The test requires more than ten progress values, never decreasing and all below 1. Done,
        // not a Progress of 1, marks the end.
        assertTrue(progress.size > 10 && progress == progress.sorted() && progress.last() < 1f)
        // The toy holds the offered image byte for byte.
        assertArrayEquals(offer.firmware.data, toy.firmwareImage())
    }

    @Test
    fun aLinkLostDuringTheUploadEndsInAnError() {
        toy.firmwareRevision = "5.9"
        val offer = firmware.checkFirmware().states().single() as FirmwareManager.State.Available

        val upload = firmware.uploadFirmware(offer.firmware).test()
        // Waits for the first Progress, so the link drops while blocks are being sent.
        assertTrue(MainThread.runUntil({ upload.values().any { it is FirmwareManager.State.Progress } }, 20_000))
        toy.dropLink()

        assertTrue(MainThread.runUntil({ upload.isTerminated }, 20_000))
        // Link loss must arrive as an Error state followed by normal completion, not through
        // onError. The message shows the last state if it is not an Error.
        upload.assertNoErrors()
        assertTrue("${upload.values().last()}", upload.values().last() is FirmwareManager.State.Error)
    }

    @Test
    fun noUpdateIsOfferedForTheServersOwnVersion() {
        toy.firmwareRevision = "6.1"

        // An equal version yields exactly one FirmwareNotAvailable, carrying the toy's version.
        assertEquals(listOf(FirmwareManager.State.FirmwareNotAvailable(6.1f)), firmware.checkFirmware().states())
    }

    @Test
    fun aToyTooOldToKeepWorkingGetsTheBundledFirmwareWhenTheServerIsAway() {
        toy.firmwareRevision = "5.5"
        // The server is stopped mid-test, so the lookup cannot reach it.
        serverRule.server.shutdown()

        val offer = firmware.checkFirmware().states().single() as FirmwareManager.State.Available
        assertEquals(true, offer.isUpdateRequired)
        // The offered bytes are the bundled asset's bytes.
        assertArrayEquals(app.assets.open("firmware/MV1Application_V6_0R_WB.bin").readBytes(), offer.firmware.data)
    }
}
