/*
 * Builds a fresh graph database, adds one server vibe to it, sets the device type to CRESCENDO and
 * pairs a toy, then runs VibeRepositoryImpl over the adapter, vibes, network service and app
 * state. The test downloads the vibe, frees a place on a full toy, adds the vibe as a favourite
 * and removes it again. Each favourite step is collected with settle and the main thread is polled
 * until a value or an error has arrived, then no error may be present.
 */
package app.vibe

import android.app.Application
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.await
import com.bradevik.android.data.settle
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.stubs.server.ServerRule
import io.reactivex.Single
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MainThread
import standin.ShadowToyBluetoothDevice
import java.util.UUID

/** Downloads and favourites through the repository the graph builds, against the server and toy stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class VibeRepositoryImplTest {
    /**
     * Application context passed to each DataGraph built here.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val serverRule = ServerRule()


    @Test
    fun aDownloadedVibeGoesToTheToyAsAFavouriteAndComesOffAgain() {
        // A random database name gives the test its own database.
        val graph = DataGraph(app, "test-" + UUID.randomUUID())
        graph.vibes.getAll().await()
        // the store lists the server's vibe, as the Vibes screen's refresh leaves it in the database
        graph.vibes.create(graph.networkService.getVibesDataModel().await().data.first { it.fileId == "A1000016" }).await()
        // The device type is written before the repository is built and the toy is paired.
        graph.appState.update(graph.appState.getOne("oneAppStateId").await().copy(appDeviceType = MvDevice.CRESCENDO)).await()
        val (toy, adapter) = serverRule.pairCrescendo()
        // Single.never in the fourth place never emits.
        val repository = VibeRepositoryImpl(adapter, graph.vibes, graph.networkService, Single.never(), graph.appState)

        val downloaded = repository.downloadVibe("A1000016").await()
        // The cast throws if the download did not leave the data available.
        val file = (downloaded.binaryData as BinaryDataState.BinaryDataAvailable).data
        // The database must hold the same bytes the download returned.
        assertArrayEquals(file, (graph.vibes.getOne("A1000016").await().binaryData as BinaryDataState.BinaryDataAvailable).data)

        // the toy holds the database's twelve favourites, as the pairing's sync leaves them; one makes room first
        val favourites = graph.vibes.getAll().await().filter { it.favorite }.sortedBy { it.index }
        toy.setFavourites(favourites.map { it.standardizedId })
        val first = favourites.first()
        // Removing the first favourite frees a place, so the next add is not refused for a full
        // toy.
        val room = repository.setFavorite(first.fileId, false).settle()
        // Polls up to 20,000 ms until the call has produced a value or an error.
        MainThread.runUntil({ room.valueCount() + room.errorCount() > 0 }, 20_000)
        room.assertNoErrors()

        val added = repository.setFavorite("A1000016", true).settle()
        MainThread.runUntil({ added.valueCount() + added.errorCount() > 0 }, 20_000)
        added.assertNoErrors()
        // On the toy the vibe's id appears in lower case.
        assertTrue(toy.favourites().contains("a1000016"))
        // The file on the toy must equal the downloaded bytes.
        assertArrayEquals(file, toy.files()["a1000016"])

        val removed = repository.setFavorite("A1000016", false).settle()
        MainThread.runUntil({ removed.valueCount() + removed.errorCount() > 0 }, 20_000)
        removed.assertNoErrors()
        assertEquals(false, toy.favourites().contains("a1000016"))
    }
}
