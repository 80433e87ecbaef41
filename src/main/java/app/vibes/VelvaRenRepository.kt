/*
 * Loads store vibes, custom vibes and tags from providers on the io scheduler, maps them to view
 * items and emits each result as a VibeStateChange. Subscribing to the store and library streams
 * fills in-memory lists that getStoreVibes and getLibraryVibes return, so those lists stay empty
 * until the streams emit. Tags are subscribed to once, at construction, and cached in a subject so
 * that later observers get the latest list. Download and favourite calls go through
 * VibeRepository2, patch both cached lists by id, and turn failures into error changes instead of
 * stream errors.
 */
package app.vibes

import logging.DebugLog
import schedulers.SchedulersFacade
import app.ui.util.hasSubscription
import app.vibe.VibeRepository2
import app.velvaren.TagSelection
import app.velvaren.VibeStatus
import io.reactivex.Observable
import io.reactivex.Single
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Converter
import io.reactivex.subjects.BehaviorSubject

class VelvaRenRepository(
    vibesProvider: AbstractProvider<VibeModel>,
    tagsProvider: AbstractProvider<TagPair>,
    private val schedulersFacade: SchedulersFacade,
    vibeToViewItemMapper: Converter<VibeModel, VibeViewItem>,
    tagsToViewItemMapper: Converter<TagPair, TagSelection>,
    vibeRepository: VibeRepository2
) : VibesInteractor {

    private val vibeMapper = vibeToViewItemMapper
    private val tagMapper = tagsToViewItemMapper
    private val vibeRepository = vibeRepository
    private var storeItems: List<VibeViewItem> = emptyList()
    private var libraryItems: List<VibeViewItem> = emptyList()
    /**
     * Because of defer, the provider is queried on each subscription rather than at construction,
     * so every new observer triggers a fresh query.
     */
    private val storeVibesSource = Single.defer { vibesProvider.getBy(VibeSpecifications.NotCustomOnlySpecification) }.toObservable().subscribeOn(schedulersFacade.io())
    private val customVibesSource = Single.defer { vibesProvider.getBy(VibeSpecifications.CustomOnlySpecification) }.toObservable().subscribeOn(schedulersFacade.io())
    /**
     * New subscribers receive the most recent tag list at once; until the first emission arrives,
     * observeTags emits nothing.
     */
    private val tagsSubject: BehaviorSubject<List<TagPair>> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    init {
        disposables.hasSubscription(tagsProvider
                .getAll()
                .subscribeOn(schedulersFacade.io())
                .subscribe({ tagsSubject.onNext(it) }, { DebugLog.logStackTrace(it) }))
    }

    override fun observeLibraryVibes(): Observable<VibeStateChange> {
        // mapNotNull drops any model the converter maps to null, so the emitted list can be
        // shorter than the provider's result.
        return customVibesSource
                .map { VibeStateChange.FetchedLibraryVibesPartialChange(it.mapNotNull(vibeMapper::convert)) }
                .doOnNext { libraryItems = it.vibes }
                .cast(VibeStateChange::class.java)
    }

    override fun observeStoreVibes(): Observable<VibeStateChange> {
        return storeVibesSource
                .map { VibeStateChange.FetchedStoreVibesPartialChange(it.mapNotNull(vibeMapper::convert)) }
                .doOnNext {
                    // Logs the id and status of every mapped store item.
                    DebugLog.log("### ${it.vibes.map { Pair(it.id, it.status) }}")
                    storeItems = it.vibes
                }
                .cast(VibeStateChange::class.java)
    }

    override fun getStoreVibes(): List<VibeViewItem> {
        return storeItems
    }

    override fun getLibraryVibes(): List<VibeViewItem> {
        return libraryItems
    }

    override fun observeTags(): Observable<VibeStateChange> {
        // The cast widens the emitted type so the stream matches the Observable<VibeStateChange>
        // the interface declares.
        return tagsSubject.map { VibeStateChange.FetchedTagsPartialChange(it.mapNotNull(tagMapper::convert)) as VibeStateChange }
    }


    /**
     * Emits the started change first; the caches are updated only after the download succeeds, and
     * any error ends the stream with a single error change.
     */
    override fun downloadVibe(vibeViewItem: VibeViewItem): Observable<VibeStateChange> {
        return vibeRepository
                .downloadVibe(vibeViewItem.id)
                .subscribeOn(schedulersFacade.io())
                .toObservable()
                .map { vibeViewItem.copy(status = VibeStatus.Available).also { replaceItemInLists(it) } }
                .map { VibeStateChange.DownloadVibeFinishedChange(it) as VibeStateChange }
                .startWith(VibeStateChange.DownloadVibeStartedChange(vibeViewItem.id) as VibeStateChange)
                .onErrorReturnItem(VibeStateChange.DownloadVibeError(vibeViewItem.id))
    }

    override fun setFavourite(vibeViewItem: VibeViewItem, favorite: Boolean): Single<VibeStateChange> {
        return vibeRepository
                .setFavorite(vibeViewItem.id, favorite)
                .subscribeOn(schedulersFacade.io())
                .map { vibeViewItem.copy(status = if (favorite) VibeStatus.Stopped else VibeStatus.Available).also { replaceItemInLists(it) } }
                .map { VibeStateChange.SetFavoriteStatusForVibeFinishedChange(it, favorite) as VibeStateChange }
                .onErrorReturnItem(VibeStateChange.SetFavoriteError(vibeViewItem.id, !favorite) as VibeStateChange)
    }

    // Swaps the updated item into both cached lists, matched by id.
    private fun replaceItemInLists(item: VibeViewItem) {
        // Items whose id does not match keep their place; if the id is in neither list, both lists
        // stay equal in content, and every duplicate of a matching id is replaced.
        storeItems = getStoreVibes().map(replaceIfSameId(item))
        libraryItems = getLibraryVibes().map(replaceIfSameId(item))
    }

    /**
     * Returns a mapper that captures the new item and returns it in place of any element with the
     * same id.
     */
    private fun replaceIfSameId(viewItem: VibeViewItem): (VibeViewItem) -> VibeViewItem {
        return { if (it.id == viewItem.id) viewItem else it }
    }

}
