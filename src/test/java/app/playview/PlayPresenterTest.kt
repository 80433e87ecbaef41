/*
 * Joins PlayPresenter to a VelvaRenPresenter built from the graph's vibes and a BLE adapter paired
 * to a Crescendo toy, then feeds page, intensity and boost changes through the view. Each step
 * pushes one input and then polls the main thread with MainThread.runUntil until the toy's log or
 * rendered state shows its effect, failing if the timeout passes first. The database and pairing
 * are set up again before each test in connect.
 */
package app.playview

import android.app.Application
import app.ble.BtLeAdapterLegacy
import app.mapper.VibeModelConverter
import app.state.PatternConverter
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.await
import com.bradevik.stubs.server.ServerRule
import io.reactivex.Observable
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
import schedulers.AndroidSchedulerFacade
import standin.MainThread
import standin.ShadowToyBluetoothDevice
import standin.ToyStandIn
import java.util.UUID

/**
 * The Play screen's presenter and data source as the graph joins them, against the
 * app's BLE adapter, the database and the toy stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class PlayPresenterTest {
    /**
     * Provides pairCrescendo, which returns the toy together with the adapter paired to it.
     */
    @get:Rule
    val serverRule = ServerRule()
    /**
     * Set in connect before each test; the lateinit fields throw if read before that.
     */
    private lateinit var graph: DataGraph
    private lateinit var toy: ToyStandIn
    private lateinit var adapter: BtLeAdapterLegacy

    /**
     * Pages, intensities and boosts are pushed by the test; stops never emits, so the presenter is
     * not stopped here.
     */
    private val pages = PublishSubject.create<Int>()
    private val intensities = PublishSubject.create<Int>()
    private val boosts = PublishSubject.create<Pair<List<Int>, Int>>()
    /**
     * Every rendered state is kept, so checks read the latest one with states.last().
     */
    private val states = mutableListOf<PlayViewState>()

    private val view = object : VibeDetailsContract {
        override fun render(state: PlayViewState) { states.add(state) }
        override fun stops(): Observable<Boolean> = Observable.never()
        override fun intensityChanges(): Observable<Int> = intensities
        override fun pageChanges(): Observable<Int> = pages
        override fun motorBoostChanges(): Observable<Pair<List<Int>, Int>> = boosts
    }

    @Before
    fun connect() {
        // A random database name gives each test its own database.
        graph = DataGraph(RuntimeEnvironment.getApplication(), "test-" + UUID.randomUUID())
        // The first getAll is awaited before pairing, so pairing and the presenter start after it
        // has finished.
        graph.vibes.getAll().await()
        serverRule.pairCrescendo().let { toy = it.first; adapter = it.second }
    }


    @Test
    fun showsTheFavouritesAndPagingIntensityAndBoostReachTheToy() {
        PlayPresenter(VelvaRenPresenter(VibeModelConverter(PatternConverter()), graph.vibes, adapter), AndroidSchedulerFacade())
                .attachView(view)
        // Waits up to 10,000 ms for a state that has control data and a non-empty vibe list.
        assertTrue(MainThread.runUntil({ states.lastOrNull()?.let { it.controlDataFetched && it.vibeViewItemList.isNotEmpty() } == true }, 10_000))
        // The expected list is the database's favourites ordered by index, compared by file id
        // with the rendered list.
        val favourites = graph.vibes.getBy(VibeSpecifications.FavoriteVibesSpecification).await().sortedBy { it.index }.map { it.fileId }
        assertEquals(favourites, states.last().vibeViewItemList.map { it.id })
        assertEquals(toy.intensity(), states.last().intensity)

        // Selecting page 2 must reach the toy, seen as a notify with the prefix shown, and come
        // back as selectedPage 2.
        pages.onNext(2)
        // the toy answers the write with its new control data before the next write (the screen debounces)
        assertTrue(MainThread.runUntil({ toy.log.any { it.startsWith("notify 6902:0a02") } && states.last().selectedPage == 2 }, 5_000))

        // the page just set is sent again with the new intensity
        intensities.onNext(4)
        // On failure the message prints the toy's log and every rendered state.
        assertTrue("${toy.log} $states", MainThread.runUntil({ toy.intensity() == 4 }, 5_000))
        assertTrue(toy.log.any { it.startsWith("6902:0402") })

        // The boost is a list paired with a number; the check only needs the toy to report some
        // motor boost afterwards.
        boosts.onNext(Pair(listOf(1), 60))
        assertTrue(MainThread.runUntil({ toy.motorBoost().isNotEmpty() }, 5_000))
    }
}
