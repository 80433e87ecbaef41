/*
 * Backs the vibe editor by turning edited pattern data into stored vibes, live preview frames and
 * device control writes. Saving first reads every stored vibe with the given name together with
 * the single app-state record, then creates, updates or reports a name conflict. Update and create
 * both encode the data twice through the data manipulator: a base64 PREVIEW string and raw FULL
 * bytes. Separately, each connection event from the Bluetooth LE link triggers a read of the
 * control data and a write of it back with the intensity set to 15. Tag loading, part insertion
 * and the initial empty state are thin pass-throughs.
 */
package app.create

import app.btle.CommandChannel
import app.btle.event.BtLeEvent
import app.btle.response.ControlBtLeResponse
import schedulers.SchedulersFacade
import app.state.Base64Encoder
import app.vibe.VibeRepository2
import app.vibedata.VibeDataManipulator
import app.vibedata.VibeDataType
import ble.requests.BtLeRequest
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeDeviceInfo
import com.bradevik.android.data.vibes.VibeLinkState
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.mvrxble.models.MvDevice
import device.ble.DeviceConnection
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import java.util.UUID

class VibeRepositoryImpl(
    private val vibeManipulator: VibeRepository2,
    private val vibesProvider: AbstractProvider<VibeModel>,
    private val tagsPairProvider: AbstractProvider<TagPair>,
    private val vibeDataManipulatorImpl: VibeDataManipulator,
    private val appStateProvider: AbstractProvider<AppStateModel>,
    private val schedulers: SchedulersFacade,
    private val base64: Base64Encoder,
    private val previewController: CommandChannel<String>,
    private val btLeAdapter: DeviceConnection
) : VibeEditorInteractor {


    /**
     * A non-null pattern is converted to FULL bytes, base64-encoded with the encoder's default
     * flags and pushed to the preview channel; null clears the channel instead.
     */
    override fun publishVibeData(data: CreatedDataState.CreatedVibeData?) {
        if (data != null) {
            previewController.add(base64.encode(vibeDataManipulatorImpl.toBytes(data, VibeDataType.FULL), base64.defaultFlags())
            )
        } else {
            previewController.reset()
        }
    }

    override fun saveVibe(
        name: String,
        selectedTagList: List<TagSet>,
        data: CreatedDataState.CreatedVibeData,
        overwrite: Boolean
    ): Single<SaveVibeResponse> {

        // Three outcomes, checked in order: overwrite with at least one match updates the last
        // match; no match creates a new vibe whatever overwrite says; a match without overwrite
        // yields VibeConflict. Example: overwrite false and two vibes named "A" gives
        // VibeConflict, while overwrite true updates the second one.
        return Singles.zip(vibesProvider.getBy(VibeSpecifications.VibeByNameSpecification(name)), appStateProvider.getOne("oneAppStateId"))
            .flatMap {
                val existingAnimations = it.first
                val appState = it.second
                val deviceType = appState.appDeviceType
                if (overwrite && existingAnimations.isNotEmpty()) {
                    updateExistingVibe(existingAnimations.last(), selectedTagList, data, deviceType)
                } else if (existingAnimations.isEmpty()) {
                    createNewVibe(name, selectedTagList, data, deviceType)
                } else {
                    Single.just<SaveVibeResponse>(SaveVibeResponse.VibeConflict)
                }

            }
    }

    private fun createNewVibe(
        nameText: String,
        selectedTagList: List<TagSet>,
        data: CreatedDataState.CreatedVibeData,
        deviceType: MvDevice?
    ): Single<SaveVibeResponse.VibeSaved> {
        // Each create gets a fresh random UUID, so two saves of the same name never share an id.
        val id = UUID.randomUUID().toString()
        // The preview is kept as a base64 string, while the FULL bytes are stored raw inside
        // BinaryDataAvailable.
        val preview = base64.encode(vibeDataManipulatorImpl.toBytes(data, VibeDataType.PREVIEW), base64.defaultFlags())
        val link = VibeLinkState.NoLink
        val binaryData = vibeDataManipulatorImpl.toBytes(data, VibeDataType.FULL)

        // the name also fills the nine text fields between the favorite flag and the created data
        return vibesProvider.create(
            VibeModel(
                id, null, nameText,
                preview,
                link,
                selectedTagList,
                false,
                nameText, nameText, nameText, nameText, nameText, nameText, nameText, nameText, nameText,
                data,
                BinaryDataState.BinaryDataAvailable(binaryData),

                crescendoInfo(deviceType),
                crescendo2Info(deviceType),
                tenutoInfo(deviceType),
                pocoInfo(deviceType),
                tenuto2Info(deviceType),
                tenutoMiniInfo(deviceType),
                legatoInfo(deviceType),
                moltoInfo(deviceType)
            )
        ).map { SaveVibeResponse.VibeSaved }
    }

    /**
     * Each subscription issues a fresh read of the device control data.
     */
    private fun btLeResponses(): Observable<ControlBtLeResponse> = btLeAdapter.request(
        BtLeRequest.ReadControlDataRequest
    ).toObservable()

    /**
     * The read response is copied with only the intensity changed to 15 and written back;
     * switchMap drops a pending write if a newer read result arrives.
     */
    private fun setMaxIntensity(): Observable<VibeEditAction> = btLeResponses().switchMap { sendIntensity(it.copy(intensity = 15)) }

    /**
     * Write errors are turned into Nothing, so a failed write never ends the action stream; ofType
     * only widens the item type to VibeEditAction.
     */
    private fun sendIntensity(response: ControlBtLeResponse): Observable<VibeEditAction> {
        return btLeAdapter.request(
            BtLeRequest.UpdateControlDataRequest(
                currentVibe = response.vibeIndex, intensity = response.intensity,
                activeVibes = response.activeVibes, installedVibes = response.installedVibeCount
            )
        ).toObservable().map { VibeEditAction.Nothing }.onErrorReturn { VibeEditAction.Nothing }
            .ofType(VibeEditAction::class.java)
    }

    /**
     * Emits once: the stored created data of the last vibe with this name wrapped in an edit
     * action, or Nothing when no vibe has the name.
     */
    override fun observeActions(name: String): Observable<VibeEditAction> {
        return vibesProvider.getBy(VibeSpecifications.VibeByNameSpecification(name))
            .map { lisOfVibesWithEditingVibeName ->
                if (lisOfVibesWithEditingVibeName.isNotEmpty()) {
                    VibeEditAction.EditVibeAction(lisOfVibesWithEditingVibeName.last().createdData, name)
                } else {
                    VibeEditAction.Nothing
                }
            }.toObservable()
    }

    override fun loadTags(): Single<List<TagPair>> {
        return tagsPairProvider.getAll()
    }

    private fun updateExistingVibe(
        existingVibe: VibeModel,
        selectedTagList: List<TagSet>,
        data: CreatedDataState.CreatedVibeData,
        deviceType: MvDevice?
    ): Single<SaveVibeResponse> {
        // For a favorite, the updated copy gets a new id and starts as not favorite; the favorite
        // flag is set again only after the copy is created.
        return if (existingVibe.favorite) {
            val id = UUID.randomUUID().toString()
            val preview = base64.encode(vibeDataManipulatorImpl.toBytes(data, VibeDataType.PREVIEW), base64.defaultFlags())
            val binaryData = vibeDataManipulatorImpl.toBytes(data, VibeDataType.FULL)
            val newVibe = existingVibe.copy(
                id, preview = preview,
                tagSet = selectedTagList, favorite = false, createdData = data,
                binaryData = BinaryDataState.BinaryDataAvailable(binaryData)
            )
            // An error from unfavoriting is replaced with true, so the create step runs even when
            // that call fails.
            val newVibeIdAfterUnfavorite: Single<Boolean> = vibeManipulator.setFavorite(existingVibe.fileId, false)
                .map { true }
                .onErrorReturnItem(true)
            // Any error in this chain, including the final setFavorite, still yields VibeSaved.
            newVibeIdAfterUnfavorite
                .flatMap {
                    // remove the old vibe by name before storing the new one
                    vibesProvider.remove(VibeSpecifications.VibeByNameSpecification(existingVibe.name))
                    vibesProvider.create(newVibe)
                }
                .flatMap {
                    vibeManipulator.setFavorite(newVibe.fileId, true)
                }.map { SaveVibeResponse.VibeSaved }.onErrorReturnItem(SaveVibeResponse.VibeSaved)
                .cast(SaveVibeResponse::class.java)

        } else {

            // A non-favorite vibe keeps its id, name and favorite flag; only preview, tags,
            // created data and binary data are replaced before it is passed to create.
            val newVibe = existingVibe.copy(
                preview = base64.encode(vibeDataManipulatorImpl.toBytes(data, VibeDataType.PREVIEW), base64.defaultFlags()),
                tagSet = selectedTagList, createdData = data,
                binaryData = BinaryDataState.BinaryDataAvailable(vibeDataManipulatorImpl.toBytes(data, VibeDataType.FULL))
            )
            vibesProvider.create(newVibe).map<SaveVibeResponse> { SaveVibeResponse.VibeSaved }
        }

    }

    /**
     * Each of the eight device-info builders returns VibeDeviceInfo(true, false) only for its own
     * device and (false, false) otherwise. Example: a null device type, as passed from an app
     * state with no device, gives (false, false) for all eight, unlike observeDevice, which falls
     * back to CRESCENDO.
     */
    fun crescendoInfo(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.CRESCENDO) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun crescendo2Info(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.CRESCENDO_2) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun legatoInfo(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.LEGATO) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun moltoInfo(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.MOLTO) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun pocoInfo(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.POCO) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun tenutoInfo(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.TENUTO) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun tenuto2Info(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.TENUTO_2) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    fun tenutoMiniInfo(deviceType: MvDevice?): VibeDeviceInfo {
        return if (deviceType == MvDevice.TENUTO_MINI) {
            VibeDeviceInfo(true, false)
        } else {
            VibeDeviceInfo(false, false)
        }
    }

    /**
     * Reads the single app-state record once; a missing device type is reported as CRESCENDO.
     */
    override fun observeDevice(): Observable<MvDevice> {
        return appStateProvider.getOne("oneAppStateId")
            .map { it.appDeviceType ?: MvDevice.CRESCENDO }.toObservable()
    }


    /**
     * Every Bluetooth LE event switches to a new inner stream: a ConnectedState starts the
     * max-intensity write, and any other event cancels a pending one and emits Nothing. startWith
     * gives subscribers an immediate Nothing before any event arrives.
     */
    override fun observeActionQueue(): Observable<VibeEditAction> {
        return btLeAdapter.observeResponses().switchMap {
            if (it is BtLeEvent.ConnectedState) {
                setMaxIntensity()
            } else {
                Observable.just(VibeEditAction.Nothing)
            }
        }.startWith(VibeEditAction.Nothing)
    }

    /**
     * The starting editor state has an empty part list and no additional state; subscribeOn moves
     * its emission to the io scheduler.
     */
    override fun observeState(): Single<CreateViewState> {
        return Single.just(CreateViewState(CreatedDataState.CreatedVibeData(listOf()), AdditionalState.NoneState))
            .subscribeOn(schedulers.io())
    }

    /**
     * Delegates to the data manipulator, which receives the caller's mutable list and returns its
     * Int result unchanged.
     */
    override fun insertPart(
        parts: MutableList<CreatedVibePart>,
        offset: CreatedVibePartDataAtOffset?,
        part: CreatedVibePart
    ): Int {
        return vibeDataManipulatorImpl.insertPart(parts, offset, part)
    }

    /**
     * The two results of saveVibe: VibeConflict when the name is taken and overwrite is off,
     * VibeSaved otherwise.
     */
    sealed class SaveVibeResponse {

        object VibeConflict : SaveVibeResponse()

        object VibeSaved : SaveVibeResponse()
    }

}
