/*
 * Attaches VibesPresenter2 to a view whose resume and store tag inputs are PublishSubjects, and
 * records every rendered VibesViewState. The interactor emits three store vibes and two tag pairs
 * once each; after a resume, clicks on store tags narrow the rendered store list and clearing
 * restores it. Schedulers run on the calling thread, so each onNext has rendered its state before
 * the next assertion. Clicks are built from the latest rendered tag selections, so each click
 * depends on the state rendered by the one before.
 */
package app.vibes

import app.ui.tags.TagClickData
import app.velvaren.TagSelection
import app.velvaren.VibeStatus
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.vibes.pages.store.SelectedTag
import com.bradevik.android.vibes.pages.store.VibeViewItem
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import schedulers.SchedulersFacade

class VibesPresenter2Test {

    /**
     * Two tag pairs, intensity of calm or strong and tempo of slow or fast; each vibe carries one
     * tag of each pair.
     */
    private val calm = TagSet(id = "calm", name = "Calm")
    private val strong = TagSet(id = "strong", name = "Strong")
    private val slow = TagSet(id = "slow", name = "Slow")
    private val fast = TagSet(id = "fast", name = "Fast")
    private val intensity = TagPair("p1", "intensity", calm, strong)
    private val tempo = TagPair("p2", "tempo", slow, fast)

    /**
     * The three vibes cover calm with slow, strong with slow and calm with fast, so each selection
     * removes a different vibe.
     */
    private val calmSlow = VibeViewItem("a", "A", VibeStatus.Available, listOf(calm, slow))
    private val strongSlow = VibeViewItem("b", "B", VibeStatus.Available, listOf(strong, slow))
    private val calmFast = VibeViewItem("c", "C", VibeStatus.Available, listOf(calm, fast))
    private val store = listOf(calmSlow, strongSlow, calmFast)

    /**
     * Store vibes and tags are each emitted once; library and download streams end empty and
     * setFavourite never answers.
     */
    private val interactor = object : VibesInteractor {
        override fun observeStoreVibes(): Observable<VibeStateChange> =
            Observable.just(VibeStateChange.FetchedStoreVibesPartialChange(store))
        override fun observeLibraryVibes(): Observable<VibeStateChange> = Observable.empty()
        override fun downloadVibe(vibe: VibeViewItem): Observable<VibeStateChange> = Observable.empty()
        override fun observeTags(): Observable<VibeStateChange> =
            Observable.just(VibeStateChange.FetchedTagsPartialChange(listOf(TagSelection(intensity), TagSelection(tempo))))
        override fun setFavourite(vibe: VibeViewItem, favourite: Boolean): Single<VibeStateChange> = Single.never()
        override fun getStoreVibes(): List<VibeViewItem> = store
        override fun getLibraryVibes(): List<VibeViewItem> = emptyList()
    }

    /**
     * Trampoline runs everything on the calling thread, so rendering happens within each onNext.
     */
    private val schedulers = object : SchedulersFacade {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun ui(): Scheduler = Schedulers.trampoline()
    }

    /**
     * Pushed as the view's resume signal.
     */
    private val streaming = PublishSubject.create<Boolean>()
    private val storeTagClicks = PublishSubject.create<TagClickData>()
    private val storeTagsCleared = PublishSubject.create<Any>()
    /**
     * Every rendered state is kept; the checks read the last one.
     */
    private val states = mutableListOf<VibesViewState>()

    private val view = object : VibesView {
        override fun observeStoreVibeClicks(): Observable<VibeViewItem> = Observable.never()
        override fun observeResumes(): Observable<Boolean> = streaming
        override fun render(viewState: VibesViewState) { states.add(viewState) }
        override fun observeClose(): Observable<Any> = Observable.never()
        override fun observeDownloadClicks(): Observable<VibeViewItem> = Observable.never()
        override fun observeStoreTagsCleared(): Observable<Any> = storeTagsCleared
        override fun observeFavouriteOperations(): Observable<FavoriteOperation> = Observable.never()
        override fun observeLibraryTagClicks(): Observable<TagClickData> = Observable.never()
        override fun observeStoreTagClicks(): Observable<TagClickData> = storeTagClicks
        override fun observeLibraryTagsCleared(): Observable<Any> = Observable.never()
        override fun observeLibraryVibeClicks(): Observable<VibeViewItem> = Observable.never()
    }

    /**
     * The store page's vibes as last rendered.
     */
    private fun shown() = states.last().storePageViewState.vibes

    /**
     * Uses the tag selection currently rendered at pairIndex, so a click toggles against the
     * latest state.
     */
    private fun click(pairIndex: Int, tag: TagSet) =
        storeTagClicks.onNext(TagClickData(states.last().storeTags[pairIndex], tag.id))

    @Test
    fun tagClicksNarrowTheStoreListAndClearingBringsItBack() {
        VibesPresenter2(interactor, schedulers, VibesViewState()).attachView(view)
        // A resume is pushed before the first check; the full store list is rendered by the time
        // onNext returns.
        streaming.onNext(true)
        assertEquals(store, shown())

        // Calm is the first tag of the intensity pair, so that pair shows FIRST.
        click(0, calm)
        assertEquals(SelectedTag.FIRST, states.last().storeTags[0].selectedTag)
        // Only the calm vibes stay, in their store order.
        assertEquals(listOf(calmSlow, calmFast), shown())

        // A vibe must carry the selected tag of every pair.
        click(1, fast)
        // Fast is the second tag of the tempo pair.
        assertEquals(SelectedTag.SECOND, states.last().storeTags[1].selectedTag)
        // Calm and fast together leave only vibe c.
        assertEquals(listOf(calmFast), shown())

        // Clicking the selected tag again drops it.
        click(0, calm)
        assertEquals(SelectedTag.NONE, states.last().storeTags[0].selectedTag)
        // Only fast is selected now, and calmFast is the sole fast vibe, so the list does not
        // change.
        assertEquals(listOf(calmFast), shown())

        // Clearing resets every pair to NONE and shows the whole store again.
        storeTagsCleared.onNext(Any())
        assertEquals(store, shown())
        assertEquals(listOf(SelectedTag.NONE, SelectedTag.NONE), states.last().storeTags.map { it.selectedTag })
    }
}
