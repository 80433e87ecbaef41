package factoryreset

import android.app.Application
import app.ble.BtLeAdapterLegacy
import app.btle.event.BtLeEvent
import app.vibe.VibeRepositoryImpl
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.await
import com.bradevik.android.data.network.NetworkModule
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.stubs.server.ServerStandIn
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MainThread
import standin.Phone
import standin.ShadowToyBluetoothDevice
import standin.ToyStandIn
import java.util.UUID

/** J12: the confirmed factory reset puts the stored favourites and the toy back as they shipped, then finishes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class FactoryResetInteractorImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ServerStandIn.start()

    @After
    fun tearDown() {
        ToyStandIn.uninstallAll()
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun theResetRestoresTheFavouritesHereAndOnTheToyThenFinishes() {
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        val graph = DataGraph(app, "test-" + UUID.randomUUID())
        val shipped = graph.vibes.getAll().await().filter { it.favorite }.map { it.fileId }
        graph.appState.update(graph.appState.getOne("oneAppStateId").await().copy(appDeviceType = MvDevice.CRESCENDO)).await()
        Phone.allowEverything()
        val toy = ToyStandIn(MvDevice.CRESCENDO).install()
        val toyShipped = toy.favourites()
        val adapter = BtLeAdapterLegacy(app)
        val events = adapter.connect(MvDevice.CRESCENDO).test()
        assertTrue(MainThread.runUntil({ events.values().any { it is BtLeEvent.ConnectedState } }, 20_000))
        val interactor = FactoryResetInteractorImpl(
            VibeRepositoryImpl(adapter, graph.vibes, graph.networkService, graph.vibes.getAll(), graph.appState), adapter)

        val changes = Observable.concat(interactor.setVibes(), interactor.executeAndReset()).test()
        MainThread.runUntil({ changes.isTerminated }, 20_000)

        assertEquals(FactoryResetPartialChanges.Finished, changes.values().last())
        assertFalse(changes.values().toString(), changes.values().any { it is FactoryResetPartialChanges.ErrorHappenState })
        assertEquals(toyShipped, toy.favourites())
        assertEquals(shipped.sorted(), graph.vibes.getAll().await().filter { it.favorite }.map { it.fileId }.sorted())
    }
}
