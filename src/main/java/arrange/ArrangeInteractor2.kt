/*
 * Loads the favorite vibes for the arrange screen and handles drag swaps, turning each outcome
 * into an ArrangePartialState for a reducer. A swap first reorders and reindexes the list, then
 * saves it through the provider. Only if the first BLE event is a connected state does it ask the
 * vibe repository to swap the same two positions. A failure in either stream ends it with one
 * ErrorHappenedState instead of an error.
 */
package arrange

import io.reactivex.Observable
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.vibes.VibeModel
import device.ble.DeviceConnection
import app.btle.event.BtLeEvent
import logging.DebugLog
import app.btle.response.DefaultBtLeResponse
import app.vibes.swap.SwappedVibesInfo
import app.vibe.VibeRepository2
import java.util.Collections

class ArrangeInteractor2(
    private val vibeProvider: AbstractProvider<VibeModel>,
    private val vibeManipulator: VibeRepository2,
    private val btLeAdapter: DeviceConnection
) : ArrangeInteractor {

    /**
     * Sorting by the stored index makes the screen show the saved order. onErrorReturn emits one
     * ErrorHappenedState and then completes, so a failed load is not retried here.
     */
    override fun observeVibes(): Observable<ArrangePartialState> {
        return vibeProvider
            .getBy(VibeSpecifications.FavoriteVibesSpecification)
            .map(IndexSorter)
            .map(FavoriteFetchMapper)
            .cast(ArrangePartialState::class.java)
            .toObservable()
            .onErrorReturn { error ->
                DebugLog.error("Error occurred at ArrangeInteractor: $error")
                ArrangePartialState.ErrorHappenedState(error)
            }
    }

    override fun observeItemChanges(swappedVibes: SwappedVibesInfo): Observable<ArrangePartialState> {
        // fromCallable defers the swap until subscription, so the caller's list changes only when
        // this stream runs. The new order is saved before the repository swap, so it stays saved
        // even if that later step fails.
        return Observable.fromCallable { swapVibes(swappedVibes.vibes, swappedVibes.fromPosition, swappedVibes.toPosition) }
            .flatMapSingle { vibeProvider.addAll(it) }
            .flatMap { swapVibePositions(swappedVibes) }
            .map(IdlePartialMapper)
            .cast(ArrangePartialState::class.java)
            .onErrorReturn { error ->
                DebugLog.error("Error occurred at ArrangeInteractor: $error")
                ArrangePartialState.ErrorHappenedState(error)
            }
    }

    private fun swapVibePositions(swappedVibes: SwappedVibesInfo): Observable<Boolean> {
        // Only the first BLE event is looked at. An error there becomes IdleResult, which the
        // filter then drops.
        return btLeAdapter.observeResponses()
            .firstOrError()
            .onErrorReturn { BtLeEvent.IdleResult }
            .filter(ErrorResultFilter)
            .flatMap {
                vibeManipulator.swapFavorites(swappedVibes.fromPosition, swappedVibes.toPosition).toMaybe()
            }
            .map(AlwaysTruePredicate)
            .toObservable()
    }

    // Swaps the two entries in place, then gives every vibe its new position as index.
    private fun swapVibes(
        vibes: List<VibeModel>,
        fromPosition: Int,
        toPosition: Int
    ): List<VibeModel> {
        // Example: from 0 to 2 on [A, B, C] gives [C, B, A], reindexed 0, 1, 2. Collections.swap
        // needs a list whose set works, and it changes the caller's list object too.
        Collections.swap(vibes, fromPosition, toPosition)
        val mapIndexed = vibes
            .mapIndexed { index, vibeModel -> vibeModel.copy(index = index) }
        return mapIndexed.toMutableList()
    }

    /**
     * Passes only ConnectedState events; any other event ends the swap chain empty.
     */
    private object ErrorResultFilter : (BtLeEvent) -> Boolean {
        override fun invoke(it: BtLeEvent): Boolean {
            return it is BtLeEvent.ConnectedState
        }
    }

    /**
     * Used with map, not filter: any response becomes true, so its content is ignored.
     */
    private object AlwaysTruePredicate : (DefaultBtLeResponse) -> Boolean {
        override fun invoke(it: DefaultBtLeResponse): Boolean {
            return true
        }
    }

    private object IdlePartialMapper : (Boolean) -> ArrangePartialState.IdlePartialState {
        override fun invoke(it: Boolean): ArrangePartialState.IdlePartialState {
            return ArrangePartialState.IdlePartialState
        }
    }

    /**
     * sortedWith is stable, so vibes with equal index keep the provider's order.
     */
    private object IndexSorter : (List<VibeModel>) -> List<VibeModel>{
        override fun invoke(vibes: List<VibeModel>): List<VibeModel> {
            return vibes.sortedWith(IndexComparator())
        }

        private class IndexComparator : Comparator<VibeModel> {
            override fun compare(o1: VibeModel, o2: VibeModel): Int {
                return compareValues(o1.index, o2.index)
            }
        }
    }

    private object FavoriteFetchMapper : (List<VibeModel>) -> ArrangePartialState.FavoriteFetchPartialState {
        override fun invoke(vibes: List<VibeModel>): ArrangePartialState.FavoriteFetchPartialState {
            return ArrangePartialState.FavoriteFetchPartialState(vibes)
        }
    }
}
