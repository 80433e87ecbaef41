/*
 * Runs DataGraph over a new database and a locally started ServerStandIn, pointing the network
 * module at the server through a system property. The tests check what a first start seeds, what a
 * second graph on the same database keeps, and how downloadUpdatedDataIfNeeded refreshes or fails.
 * The property is set before any graph is built and cleared after each test, and the server is
 * shut down then as well.
 */
package com.bradevik.android.data

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bradevik.android.data.appstate.DataUpdateState
import com.bradevik.android.data.network.NetworkModule
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.stubs.server.ServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** Default vibes and tags seeded into the store on the first start, refreshed from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStartTest {
    private lateinit var server: ServerStandIn
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A new random name for each test instance, so each test's first graph starts from an empty
     * store while later graphs in the same test share it.
     */
    private val database = "test-" + UUID.randomUUID()

    @Before
    fun startServer() {
        server = ServerStandIn.start()
        // Set before any DataGraph in the test is built.
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /**
     * Reads the single app-state record, which holds the last update state for vibes and for tags.
     */
    private fun DataGraph.state() = appState.getOne("oneAppStateId").await()

    /**
     * Favourites in index order, e.g. the twelve seeded ones with indices 0 to 11.
     */
    private fun favourites(vibes: List<VibeModel>) = vibes.filter { it.favorite }.sortedBy { it.index }

    @Test
    fun firstStartSeedsTheDefaultVibesAndTags() {
        val graph = DataGraph(app, database)

        val vibes = graph.vibes.getAll().await()
        assertEquals(14, vibes.size)
        assertTrue(vibes.all { it.binaryData is BinaryDataState.BinaryDataAvailable && it.preview.isNotEmpty() })
        assertEquals((0..11).toList(), favourites(vibes).map { it.index })
        val tags = graph.tags.getAll().await()
        assertEquals(listOf("Softness", "Speed", "Rhythm"), tags.map { it.name })
        assertEquals("Sanft", tags.first().tagFirst.getName("de"))
        assertEquals(DataUpdateState.DefaultDataSet, graph.state().lastVibesUpdateTime)
        assertEquals(DataUpdateState.DefaultDataSet, graph.state().lastTagsUpdateTime)
    }

    @Test
    fun aSecondStartKeepsWhatTheUserChanged() {
        val first = DataGraph(app, database)
        val dropped = favourites(first.vibes.getAll().await()).last()
        // Stores the last favourite as no longer a favourite, with no index. A second start must
        // keep this rather than reseed it.
        first.vibes.create(dropped.copy(favorite = false, index = null)).await()

        val vibes = DataGraph(app, database).vibes.getAll().await()

        assertEquals(14, vibes.size)
        // Twelve favourites were seeded and one was dropped.
        assertEquals(11, favourites(vibes).size)
        assertEquals(false, vibes.single { it.fileId == dropped.fileId }.favorite)
    }

    @Test
    fun theRefreshBringsTheServersNewerTagsAndVibesAndKeepsFavourites() {
        val graph = DataGraph(app, database)
        val before = favourites(graph.vibes.getAll().await())

        // true means new data was downloaded.
        assertEquals(true, graph.tags.downloadUpdatedDataIfNeeded().await())
        assertEquals(true, graph.vibes.downloadUpdatedDataIfNeeded().await())

        assertEquals(listOf("Softness", "Speed", "Rhythm", "Length"), graph.tags.getAll().await().map { it.name })
        val vibes = graph.vibes.getAll().await()
        assertEquals(16, vibes.size)
        assertEquals("Ocean wave", vibes.single { it.fileId == "A1000001" }.name)
        assertEquals(BinaryDataState.NoBinaryData, vibes.single { it.fileId == "A1000016" }.binaryData)
        // Each favourite keeps both its id and its index through the refresh.
        assertEquals(before.map { it.fileId to it.index }, favourites(vibes).map { it.fileId to it.index })
        assertTrue(graph.state().lastVibesUpdateTime is DataUpdateState.Updated)
        // fresh data: no second download before the timers run out
        assertEquals(false, graph.tags.downloadUpdatedDataIfNeeded().await())
    }

    @Test
    fun aFailedRefreshKeepsTheDefaultsAndIsTriedAgain() {
        val graph = DataGraph(app, database)
        graph.vibes.getAll().await()
        // With the server down, the refresh must end in an error and leave the stored vibes and
        // the update state as they were seeded.
        server.shutdown()

        graph.vibes.downloadUpdatedDataIfNeeded().settle().assertError(Throwable::class.java)

        assertEquals(14, graph.vibes.getAll().await().size)
        assertEquals(DataUpdateState.DefaultDataSet, graph.state().lastVibesUpdateTime)
        // The failed attempt left the update state at DefaultDataSet, so a new graph on the same
        // database downloads again once a server is back.
        server = ServerStandIn.start()
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        assertEquals(true, DataGraph(app, database).vibes.downloadUpdatedDataIfNeeded().await())
    }
}
