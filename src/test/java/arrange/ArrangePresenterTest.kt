/*
 * Runs ArrangePresenter over ArrangeInteractor2, with a VibeRepositoryImpl built on a
 * database-backed DataGraph and the paired toy. The view's inputs are subjects the test pushes
 * into, and every state it renders is collected. The test waits for a non-empty list to render,
 * then sends one swap. It then waits until the toy holds the new favourite order and checks that
 * the database holds it too.
 */
package arrange

import android.app.Application
import app.ble.BtLeAdapterLegacy
import app.vibe.VibeRepositoryImpl
import app.vibes.swap.SwappedVibesInfo
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.await
import com.bradevik.stubs.server.ServerRule
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MainThread
import standin.ShadowToyBluetoothDevice
import standin.ToyStandIn
import java.util.UUID

/**
 * Arrange's presenter and interactor as the graph joins them, against the database and
 * the toy stand-in behind the app's BLE adapter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class ArrangePresenterTest {
    /**
     * pairCrescendo on this rule supplies the connected toy and its adapter in connect().
     */
    @get:Rule
    val serverRule = ServerRule()
    private lateinit var graph: DataGraph
    private lateinit var toy: ToyStandIn
    private lateinit var adapter: BtLeAdapterLegacy

    /**
     * A PublishSubject drops events sent before anyone subscribes, so the test pushes into these
     * only after attachView.
     */
    private val enabled = PublishSubject.create<Boolean>()
    private val swaps = PublishSubject.create<SwappedVibesInfo>()
    private val states = mutableListOf<ArrangeViewState>()

    private val view = object : ArrangeView {
        override fun render(vibesListViewState: ArrangeViewState) { states.add(vibesListViewState) }
        override fun observeEnabled(): Observable<Boolean> = enabled
        override fun observeSelections(): Observable<SwappedVibesInfo> = swaps
    }

    @Before
    fun connect() {
        // A random database name gives each run its own store. getAll is awaited so the vibes
        // exist before the favourites are read.
        graph = DataGraph(RuntimeEnvironment.getApplication(), "test-" + UUID.randomUUID())
        graph.vibes.getAll().await()
        serverRule.pairCrescendo().let { toy = it.first; adapter = it.second }
    }


    /**
     * Favourite ids from the database in index order, the order used to compare against the toy
     * and the rendered list.
     */
    private fun favourites() =
            graph.vibes.getBy(VibeSpecifications.FavoriteVibesSpecification).await().sortedBy { it.index }.map { it.standardizedId }

    @Test
    fun draggingAFavouriteStoresTheNewOrderAndSwapsThemOnTheToy() {
        val before = favourites()
        // a synced toy holds the same favourites in the same order
        toy.setFavourites(before)
        val repository = VibeRepositoryImpl(adapter, graph.vibes, graph.networkService, Single.just(emptyList()), graph.appState)
        ArrangePresenter(ArrangeInteractor2(graph.vibes, repository, adapter)).attachView(view)

        enabled.onNext(false)
        assertTrue(MainThread.runUntil({ states.lastOrNull()?.vibesNameList?.isNotEmpty() == true }, 10_000))
        assertEquals(before, states.last().vibesNameList.map { it.standardizedId })

        // as PreviewAdapter.onItemMove sends it: the shown list and both positions
        swaps.onNext(SwappedVibesInfo(states.last().vibesNameList, 0, 2))
        // Positions 0 and 2 trade places and the rest stay put, e.g. [a, b, c, d] becomes [c, b,
        // a, d].
        val after = listOf(before[2], before[1], before[0]) + before.drop(3)
        // If the wait times out, the failure message shows the toy's list.
        assertTrue("${toy.favourites()}", MainThread.runUntil({ toy.favourites() == after }, 10_000))
        assertEquals(after, favourites())
    }
}
