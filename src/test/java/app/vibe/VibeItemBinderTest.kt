/*
 * Binds VibeViewItems into an inflated store row with VibeItemBinder, clicks the row's action
 * button and records what the click sends. Favourite operations and download requests go out
 * through two PublishSubjects, while a click that must be refused calls the shake callback,
 * counted in shakes. The fill level passed to bindView comes from VibesViewState.getFillLevel on
 * lists of vibes already on the toy, and decides whether adding or removing is allowed.
 */
package app.vibe

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import app.velvaren.VibeStatus
import app.vibes.FavoriteOperation
import app.vibes.VibeLevel
import app.vibes.VibesViewState
import com.bradevik.android.R
import com.bradevik.android.vibes.pages.store.VibeViewItem
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VibeItemBinderTest {

    private val downloads = PublishSubject.create<VibeViewItem>()
    private val favourites = PublishSubject.create<FavoriteOperation>()
    /**
     * Increments once each time the binder calls its shake callback.
     */
    private var shakes = 0

    /**
     * Inflated with a parent so layout parameters apply, but not attached to it.
     */
    private fun row() = LayoutInflater.from(RuntimeEnvironment.getApplication())
        .inflate(R.layout.vibe_store_item, FrameLayout(RuntimeEnvironment.getApplication()), false)

    /**
     * The test observer subscribes before binding, so it holds only what this one click sent;
     * earlier observers on the subject are not read.
     */
    private fun clickActionOf(item: VibeViewItem, level: VibeLevel, row: View = row()): List<FavoriteOperation> {
        val sent = favourites.test()
        VibeItemBinder().bindView(item, row, level, downloads, favourites) { shakes++ }
        row.findViewById<View>(R.id.actionButton).performClick()
        return sent.values()
    }

    /**
     * Builds the given number of distinct vibes in Stopped status, used here as vibes already on
     * the toy.
     */
    private fun onToy(count: Int) = List(count) { VibeViewItem("t$it", "T$it", VibeStatus.Stopped) }

    @Test
    fun addAndRemoveAskForTheToyUntilItIsFullOrEmpty() {
        val downloaded = VibeViewItem("a", "A", VibeStatus.Available)
        val onToy = VibeViewItem("b", "B", VibeStatus.Stopped)

        // Five vibes on the toy leave room both to add and to remove.
        val someOnToy = VibesViewState(allStoreVibes = onToy(5)).getFillLevel()
        assertEquals(listOf(FavoriteOperation(downloaded, true)), clickActionOf(downloaded, someOnToy))
        assertEquals(listOf(FavoriteOperation(onToy, false)), clickActionOf(onToy, someOnToy))
        assertEquals(0, shakes)

        // Twelve favourites fill the toy: adding shakes instead of asking.
        val full = VibesViewState(allStoreVibes = onToy(10), allLibraryVibes = onToy(2)).getFillLevel()
        assertEquals(emptyList<FavoriteOperation>(), clickActionOf(downloaded, full))
        assertEquals(1, shakes)

        // The toy keeps its last favourite: removing it shakes instead of asking.
        val last = VibesViewState(allStoreVibes = onToy(1)).getFillLevel()
        assertEquals(emptyList<FavoriteOperation>(), clickActionOf(onToy, last))
        assertEquals(2, shakes)
    }

    @Test
    fun aRowReboundToAVibeBeingAddedAsksNothingMore() {
        val row = row()
        // The same row is bound again below, so the first binding's listener must not fire a
        // second time.
        clickActionOf(VibeViewItem("a", "A", VibeStatus.Available), VibeLevel.Partial, row)

        // A vibe in Playing status is being added, so the click sends no further operation.
        assertEquals(emptyList<FavoriteOperation>(), clickActionOf(VibeViewItem("a", "A", VibeStatus.Playing), VibeLevel.Partial, row))
    }

    @Test
    fun aVibeNotYetDownloadedAsksForTheDownload() {
        // An Idle vibe is not downloaded yet, so the click goes to the downloads subject.
        val free = VibeViewItem("c", "C", VibeStatus.Idle)
        val asked = downloads.test()

        clickActionOf(free, VibeLevel.Partial)

        asked.assertValue(free)
    }
}
