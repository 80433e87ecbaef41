/*
 * Passes play-view actions to a Bluetooth LE device connection and turns device replies and a
 * favorites query into PlayViewAction streams. Both one-off reads and notifications go through
 * saveControlData, which keeps a local ControlData copy. selectVibe and setIntensity change that
 * copy and write all of it back to the device. pendingRequests is shared by the write methods and
 * observeControlData, so the device's echo of a local write is not shown as an outside change.
 * Each public stream except the setIntensity and selectVibe writes turns errors into
 * ErrorHappenedState instead of ending with an error.
 */
package app.playview

import io.reactivex.Observable
import io.reactivex.Single
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import app.btle.response.ControlBtLeResponse
import ble.requests.BtLeRequest
import io.reactivex.subjects.SingleSubject
import device.ble.DeviceConnection
import app.btle.event.BtLeEvent
import retrofit2.Converter

class VelvaRenPresenter(
    private val converter: Converter<VibeModel, VibeViewItem>,
    private val vibeProvider: AbstractProvider<VibeModel>,
    private val btLeAdapter: DeviceConnection
) : VibeDataSource {

    /**
     * Holds the last control state read from or written to the device. All fields are 0 until a
     * read arrives, so a write made before then sends 0 for the fields it does not change.
     */
    data class ControlData(
        val vibeIndex: Int=0,
        val intensity: Int=0,
        val activeVibes: Int=0,
        val installedCount: Int=0
    )

    /**
     * Counts device notifications still to be skipped. Each write raises it, and it is lowered by
     * a skipped notification or a failed write. Both decrements check for zero first.
     */
    private var pendingRequests=0
    private var controlData=ControlData()

    /**
     * A SingleSubject succeeds only once, so completeControlDataRequest has an effect on its first
     * call only.
     */
    private val controlDataSubject= SingleSubject.create<Boolean>()

    /**
     * Reads control data once and stores all four fields, but emits only the vibe index and
     * intensity.
     */
    private fun getControlDataStream(): Observable<PlayViewAction> =btLeAdapter
        .request(BtLeRequest.ReadControlDataRequest)
        .map { saveControlData(it) }
        .map { PlayViewAction.ControlDataFetchState(it.vibeIndex, it.intensity) }
        .cast(PlayViewAction::class.java)
        .toObservable()
        .onErrorReturn { PlayViewAction.ErrorHappenedState(it) }

    /**
     * Returns the response unchanged so it can sit inside a map chain.
     */
    private fun saveControlData(response: ControlBtLeResponse): ControlBtLeResponse {
        controlData=ControlData(
            response.vibeIndex,
            response.intensity,
            response.activeVibes,
            response.installedVibeCount
        )
        return response
    }



    /**
     * Always sends all four stored fields. Errors become false, so the returned Single never
     * fails.
     */
    private fun updateControlData(data: ControlData): Single<Boolean> =
        btLeAdapter.request(
            BtLeRequest.UpdateControlDataRequest(
            data.vibeIndex,
            data.intensity,
            data.activeVibes,
            data.installedCount
        ))
            .map { true }
            .onErrorReturn {
                // A failed write sends no notification, so it gives back its count.
                if (pendingRequests!=0) {
                    pendingRequests--
                }
                false
            }

    /**
     * The stored copy is replaced before the write is sent, so a quick selectVibe keeps this
     * intensity. Each write adds one to pendingRequests. Example: two intensity changes in a row
     * set it to 2, observeControlData skips the next two notifications, and the third is shown.
     */
    override fun setIntensity(intensity: Int): Observable<PlayViewAction> =
        controlData.copy(intensity=intensity)
            .apply { controlData=this }
            .also {
                pendingRequests++
            }
            .let { updateControlData(it)
                .flatMapObservable { Observable.empty<PlayViewAction>() }
            }


    /**
     * saveControlData runs before the filter, so skipped echoes still update the local copy.
     */
    override fun observeControlData(): Observable<PlayViewAction> =
        btLeAdapter.requestStream(BtLeRequest.ControlDataRequest(controlDataSubject))
            .map { saveControlData(it) }
            // one incoming notification is dropped for each update sent from here
            .filter {
                if (pendingRequests!=0) {
                    pendingRequests--
                    return@filter false
                }else{
                    return@filter true
                }
            }
            .map { PlayViewAction.ControlDataChangedState(it.vibeIndex, it.intensity) }
            .cast(PlayViewAction::class.java)
            .onErrorReturn { PlayViewAction.ErrorHappenedState(it) }

    /**
     * Works like setIntensity but replaces vibeIndex. For example, selecting 3 while intensity is
     * 5 writes (3, 5, activeVibes, installedCount).
     */
    override fun selectVibe(vibeIndex: Int): Observable<PlayViewAction> =
        controlData.copy(vibeIndex = vibeIndex)
            .apply { controlData=this }
            .also {
                // Counted when selectVibe is called, even before the returned stream is
                // subscribed.
                pendingRequests++
            }
            .let { updateControlData(it)
                .flatMapObservable { Observable.empty<PlayViewAction>() }
            }

    /**
     * Sorts favorites by ascending index before converting them. The !! throws if the converter
     * returns null, and that error becomes ErrorHappenedState.
     */
    override fun loadFavorites(): Observable<PlayViewAction> =
        vibeProvider.getBy(VibeSpecifications.FavoriteVibesSpecification)
            .map { it.sortedBy { vibeModel -> vibeModel.index } }
            .map { it.map { vibeModel -> converter.convert(vibeModel)!! } }
            .map { PlayViewAction.FavoriteFetchPartialState(it) }
            .cast(PlayViewAction::class.java)
            .toObservable()
            .onErrorReturn { PlayViewAction.ErrorHappenedState(it) }

    override fun completeControlDataRequest(): Observable<PlayViewAction> {
        // Sends true through the subject that observeControlData passes to ControlDataRequest.
        controlDataSubject.onSuccess(true)
        return Observable.empty()
    }

    /**
     * Does not touch controlData or pendingRequests.
     */
    override fun setMotorBoost(motorBoostInfo: Pair<List<Int>, Int>): Observable<PlayViewAction> = btLeAdapter
        .request(BtLeRequest.MotorBoostRequest(motorBoostInfo))
        .flatMapObservable { Observable.empty<PlayViewAction>() }
        .onErrorReturn { PlayViewAction.ErrorHappenedState(it) }

    /**
     * flatMap keeps earlier inner streams running, so each connected event starts its own
     * control-data read.
     */
    override fun observeConnection(): Observable<PlayViewAction> =btLeAdapter.observeResponses()
        .flatMap {
            // Only a connected event starts a control-data read. Every other event becomes
            // ControlDataFetched.
            when(it){
                is BtLeEvent.ConnectedState -> getControlDataStream()
                else -> Observable.just<PlayViewAction>(PlayViewAction.ControlDataFetched)
            }
        }
        .onErrorReturn { PlayViewAction.ErrorHappenedState(it) }
}
