/*
 * Turns the preview screen's actions into Rx streams of partial state changes. Selecting a vibe
 * resets the preview command channel, queues the vibe's stored preview and then emits a change
 * each time the channel reports Idle. Deleting removes the vibe from the provider; when the device
 * is connected and the vibe is stopped, it first switches the device off and clears the favorite
 * flag. Every stream turns errors into the Nothing change, so the screen's stream does not end
 * with an error.
 */
package app.vibes.preview

import device.ble.DeviceConnection
import app.btle.CommandChannel
import io.reactivex.Observable
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import app.btle.event.BtLeEvent
import ble.requests.BtLeRequest
import app.btle.BtLeResponse
import schedulers.SchedulersFacade
import app.btle.response.PowerState
import app.btle.response.PreviewBtLeState
import app.vibe.VibeRepository2
import app.velvaren.VibeStatus

class VibesPreviewPresenter(
        private val vibesProvider: AbstractProvider<VibeModel>,
        private val schedulersFacade: SchedulersFacade,
        private val previewChannel: CommandChannel<String>,
        private val vibeRepository: VibeRepository2,
        private val btLeAdapter: DeviceConnection
) : PreviewInteractor {
    override fun clear(): Observable<VibesPreviewPartialChanges> {
        // Drops whatever the channel holds; the change returned leaves the state as it is.
        previewChannel.reset()
        return Observable.just(VibesPreviewPartialChanges.Nothing)
    }

    override fun deleteVibe(vibeViewItem: VibeViewItem): Observable<VibesPreviewPartialChanges> {
        // The branch runs again for each event the connection emits, and each completed removal is
        // mapped to Loading.
        return btLeAdapter
                .observeResponses()
                .flatMap { connectionStatus ->
                    if (connectionStatus is BtLeEvent.ConnectedState && vibeViewItem.status is VibeStatus.Stopped) {
                        removeFromToy(vibeViewItem)
                    } else {
                        // When not connected or the vibe is not stopped, only the local record is
                        // removed, synchronously, and Unit is emitted at once.
                        removeVibe(vibeViewItem)
                        Observable.just(Unit)
                    }
                }
                .map(DeleteStartChange())
                .onErrorReturn(DeleteFailureChange())
    }

    /**
     * Steps run in order: power off, clear favorite, remove locally. The work runs on io and
     * results arrive on ui. A failure at any step skips the removal and reaches deleteVibe's
     * onErrorReturn.
     */
    private fun removeFromToy(item: VibeViewItem): Observable<Unit> {
        return btLeAdapter.request(BtLeRequest.OnOffRequest(PowerState.OFF))
                .flatMap {
                    vibeRepository
                            .setFavorite(item.id, false)
                }
                .map {
                    removeVibe(item)
                }
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .toObservable()
    }

    private fun removeVibe(item: VibeViewItem) {
        // The record is matched by the item's name, not its id.
        vibesProvider.remove(VibeSpecifications.VibeByNameSpecification(item.name))
    }

    private class DeleteStartChange : Function1<Unit, VibesPreviewPartialChanges> {
        override fun invoke(unit: Unit): VibesPreviewPartialChanges {
            return VibesPreviewPartialChanges.Loading
        }
    }

    /**
     * A failed deletion leaves the state unchanged and ends the stream without an error.
     */
    private class DeleteFailureChange : Function1<Throwable, VibesPreviewPartialChanges> {
        override fun invoke(error: Throwable): VibesPreviewPartialChanges {
            return VibesPreviewPartialChanges.Nothing
        }
    }

    override fun selectVibe(vibeViewItem: VibeViewItem): Observable<VibesPreviewPartialChanges> {
        // Resetting first clears whatever the channel held before the new preview is added.
        previewChannel.reset()
        return vibesProvider
                .getBy(VibeSpecifications.VibeByNameSpecification(vibeViewItem.name))
                .subscribeOn(schedulersFacade.io())
                .map {
                    // Uses the first match only; an empty result makes first() throw, and
                    // onErrorReturn turns that into Nothing.
                    previewChannel.add(it.first().preview)
                }
                .flatMapObservable {
                    // From here on, emissions come from the channel's responses, not from the
                    // lookup.
                    previewChannel.observeResponses()
                }
                .filter(IdlePredicate())
                .map(PreviewCompleteChange())
                .cast(VibesPreviewPartialChanges::class.java)
                .onErrorReturn(PreviewFailureChange())
    }

    private class IdlePredicate : Function1<BtLeResponse, Boolean> {
        override fun invoke(it: BtLeResponse): Boolean {
            // Identity comparison, so only the Idle object itself passes.
            return it === PreviewBtLeState.Idle
        }
    }

    /**
     * Each Idle response becomes Nothing, so a finished preview leaves the state unchanged.
     */
    private class PreviewCompleteChange : Function1<BtLeResponse, VibesPreviewPartialChanges.Nothing> {
        override fun invoke(response: BtLeResponse): VibesPreviewPartialChanges.Nothing {
            return VibesPreviewPartialChanges.Nothing
        }
    }

    private class PreviewFailureChange : Function1<Throwable, VibesPreviewPartialChanges> {
        override fun invoke(error: Throwable): VibesPreviewPartialChanges {
            return VibesPreviewPartialChanges.Nothing
        }
    }
}
