package app.playview

import c7.n_2
import c7.u_2
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import app.btle.response.ControlBtLeResponse
import ble.requests.BtLeRequest
import d8.e_2
import device.ble.DeviceConnection
import app.btle.event.BtLeEvent
import retrofit2.Converter

/**
 * Holds the last known control data so one field can change while the other three are sent again
 * unchanged.
 */
class VelvaRenPresenter(
    private val converter: Converter<VibeModel, VibeViewItem>,
    private val vibeProvider: AbstractProvider<VibeModel>,
    private val btLeAdapter: DeviceConnection
) : VibeDataSource {

    data class ControlData(
        val vibeIndex: Int=0,
        val intensity: Int=0,
        val activeVibes: Int=0,
        val installedCount: Int=0
    )

    private var pendingRequests=0
    private var controlData=ControlData()

    private val controlDataSubject= e_2.d0<Boolean>()

    private fun getControlDataStream(): n_2<ViewState> =btLeAdapter
        .request(BtLeRequest.ReadControlDataRequest)
        .B { saveControlData(it) }
        .B { ViewState.ControlDataChanged(it.vibeIndex, it.intensity) }
        .h(ViewState::class.java)
        .W()
        .A0 { ViewState.ErrorHappenedState(it) }

    private fun saveControlData(response: ControlBtLeResponse): ControlBtLeResponse {
        controlData=ControlData(
            response.vibeIndex,
            response.intensity,
            response.activeVibes,
            response.installedVibeCount
        )
        return response
    }



    private fun updateControlData(data: ControlData): u_2<Boolean> =
        btLeAdapter.request(
            BtLeRequest.UpdateControlDataRequest(
            data.vibeIndex,
            data.intensity,
            data.activeVibes,
            data.installedCount
        ))
            .B { true }
            .J { false }

    /**
     * The stored copy is replaced before the write is sent, so a quick loadPageForTag keeps this
     * intensity. Each write adds one to pendingRequests. Example: two intensity changes in a row
     * set it to 2, loadRecent skips the next two notifications, and the third is shown.
     */
    override fun loadPage(intensity: Int): n_2<ViewState> =
        controlData.copy(intensity=intensity)
            .apply { controlData=this }
            .also {
                pendingRequests++
            }
            .let { updateControlData(it)
                .x { n_2.R<ViewState>() }
            }


    override fun loadRecent(): n_2<ViewState> =
        btLeAdapter.requestStream(BtLeRequest.ControlDataRequest(controlDataSubject))
            .o0 { saveControlData(it) }
            // one incoming notification is dropped for each update sent from here
            .U {
                // The count only goes down while it is nonzero, so it never goes negative.
                if (pendingRequests!=0) {
                    pendingRequests--
                    return@U false
                }else{
                    return@U true
                }
            }
            .o0 { ViewState.ViewStateIdle(it.vibeIndex, it.intensity) }
            .m(ViewState::class.java)
            .A0 { ViewState.ErrorHappenedState(it) }

    /**
     * Only vibeIndex changes here. Intensity, activeVibes and installedCount are sent again from
     * the stored copy.
     */
    override fun loadPageForTag(vibeIndex: Int): n_2<ViewState> =
        controlData.copy(vibeIndex = vibeIndex)
            .apply { controlData=this }
            .also {
                pendingRequests++
            }
            .let { updateControlData(it)
                .x { n_2.R<ViewState>() }
            }

    override fun loadFavorites(): n_2<ViewState> =
        vibeProvider.getBy(VibeSpecifications.FavoriteVibesSpecification)
            .B { it.sortedBy { vibeModel -> vibeModel.index } }
            .B { it.map { vibeModel -> converter.convert(vibeModel) } }
            .B { ViewState.VibesLoaded(it) }
            .h(ViewState::class.java)
            .W()
            .A0 { ViewState.ErrorHappenedState(it) }

    override fun loadDrafts(): n_2<ViewState> {
        // Sends true through the subject that loadRecent passes to ControlDataRequest.
        controlDataSubject.c(true)
        return n_2.R()
    }

    override fun searchByTags(motorBoostInfo: Pair<List<Int>, Int>): n_2<ViewState> = btLeAdapter
        .request(BtLeRequest.MotorBoostRequest(motorBoostInfo))
        .x { n_2.R<ViewState>() }
        .A0 { ViewState.ErrorHappenedState(it) }

    override fun loadAll(): n_2<ViewState> =btLeAdapter.observeResponses()
        .X {
            // Only a connected event starts a control-data read. Every other event becomes
            // ViewStateEmpty.
            when(it){
                is BtLeEvent.ConnectedState -> getControlDataStream()
                else -> n_2.m0<ViewState>(ViewState.ViewStateEmpty)
            }
        }
        .A0 { ViewState.ErrorHappenedState(it) }
}
