/*
 * Before each test, connects the app's BtLeAdapterLegacy to an installed ToyStandIn, and removes
 * the toy again after each test. Each test checks what one request does to the toy's state: its
 * favourites, its playing and stealth flags, or its stored files. Every reply is awaited through
 * await(), which keeps the main thread running while it waits.
 */
package btle

import android.app.Application
import app.ble.BtLeAdapterLegacy
import app.ble.filesending.FileSendingResult
import app.btle.event.BtLeEvent
import app.btle.response.PowerState
import app.vibes2.VibeType
import ble.requests.BtLeRequest
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MainThread
import standin.Phone
import standin.ShadowToyBluetoothDevice
import standin.ToyStandIn

/**
 * Each request reaches the toy as the command its type names (through the app's adapter, the real
 * RxAndroidBle and the toy stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class BtLeRxResponsesFactoryTest {
    private lateinit var toy: ToyStandIn
    private lateinit var adapter: BtLeAdapterLegacy

    @Before
    fun connect() {
        Phone.allowEverything()
        toy = ToyStandIn(MvDevice.CRESCENDO).install()
        adapter = BtLeAdapterLegacy(RuntimeEnvironment.getApplication())
        val events = adapter.connect(MvDevice.CRESCENDO).test()
        // Waits up to 20 s for any ConnectedState among the adapter's events.
        assertTrue(MainThread.runUntil({ events.values().any { it is BtLeEvent.ConnectedState } }, 20_000))
        // the app reads the device information first, as the pairing's firmware check does
        assertEquals("Crescendo MV1", await(adapter.request(BtLeRequest.GetInfoRequest)).value)
    }

    @After
    fun uninstall() = ToyStandIn.uninstallAll()

    /**
     * Runs the main thread until a value or an error arrives, or 10 s pass. assertNoErrors then
     * fails on an error, and values()[0] throws if nothing arrived.
     */
    private fun <T : Any> await(single: Single<T>): T {
        val observer = single.test()
        MainThread.runUntil({ observer.valueCount() + observer.errorCount() > 0 }, 10_000)
        observer.assertNoErrors()
        return observer.values()[0]
    }

    @Test
    fun readingTheFirmwareVersionLeavesTheToyAsItWas() {
        toy.firmwareRevision = "6.1"
        toy.setFavourites(listOf("abcd1234"))

        // ClearRequest is answered with the firmware revision as a float, e.g. "6.1" comes back as
        // 6.1f. The next line shows the favourites are left as they were.
        assertEquals(6.1f, await(adapter.request(BtLeRequest.ClearRequest)).value)
        assertEquals(listOf("abcd1234"), toy.favourites())
    }

    @Test
    fun theResetRequestFactoryResetsTheToy() {
        toy.setFavourites(listOf("abcd1234"))

        await(adapter.request(BtLeRequest.ResetRequest))
        // The single favourite set above is replaced by the toy's three factory favourites.
        assertEquals(listOf("factory1", "factory2", "factory3"), toy.favourites())
    }

    @Test
    fun playPauseSwitchesTheToyAndStealthModeOnlyItsOwnFlag() {
        await(adapter.request(BtLeRequest.OnOffRequest(PowerState.ON)))
        assertTrue(toy.playing())
        assertFalse(toy.stealthMode())

        // Turning stealth mode on must leave playing on, and GetStatusRequest still reports true.
        await(adapter.request(BtLeRequest.SetStealthMode(true)))
        assertTrue(toy.stealthMode())
        assertTrue(toy.playing())
        assertTrue(await(adapter.request(BtLeRequest.GetStatusRequest)).value)
    }

    @Test
    fun aLostFileBlockIsSentAgainFromTheBlockTheToyNames() {
        // Block 3 is dropped once, so the transfer has to resend from there. Byte i is i × 7 (byte
        // 3 is 21), so resending from a wrong offset changes the stored file.
        toy.loseBlockOnce = 3
        val file = ByteArray(100) { (it * 7).toByte() }

        val results = adapter.requestStream(
            BtLeRequest.FileSendRequest(file, "abcd1234".toByteArray(), "abcd1234".toByteArray(), VibeType.VIBE)
        ).test()
        // Stops on success, on any error, or after 20 s. assertNoErrors below tells these cases
        // apart.
        MainThread.runUntil({ results.values().any { it is FileSendingResult.FileSendingSuccess } || results.errorCount() > 0 }, 20_000)

        results.assertNoErrors()
        assertTrue(toy.log.contains("lost block 3"))
        assertArrayEquals(file, toy.files()["abcd1234"])
    }
}
