/*
 * Keeps vibe records in step across a local data provider, a network service and a Bluetooth LE
 * device. Remote lookups download vibe binaries into the local store. Favorite changes go to the
 * device only when its first observed event is a connected state; otherwise only local records
 * change. After each favorite removal, the remaining favorites are renumbered so their stored
 * indices run from zero without gaps. Every public operation returns a cold Single, so nothing
 * runs until it is subscribed.
 */
package app.vibe

import app.ble.filesending.FileSendingResult
import app.btle.event.BtLeEvent
import app.btle.response.DefaultBtLeResponse
import app.btle.response.FileInstalledResponse
import app.btle.response.PowerState
import app.vibes2.VibeType
import ble.requests.BtLeRequest
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.network.NetworkService
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeDataProvider
import com.bradevik.android.data.vibes.VibeLinkState
import com.bradevik.android.data.vibes.VibeModel
import device.ble.DeviceConnection
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

class VibeRepositoryImpl(
    private val btLeAdapter: DeviceConnection,
    private val provider: VibeDataProvider,
    private val networkService: NetworkService,
    initialVibeDataSource: Single<List<VibeModel>>,
    private val appStateDataProvider:  AbstractProvider<AppStateModel>
) : VibeRepository2 {

    /**
     * Single.concat subscribes one source only after the previous one succeeds, so the three steps
     * run in order: prune favorites, then remove custom vibes, then apply defaults. toList gathers
     * the three emitted lists, so the result always holds exactly three inner lists.
     */
    override fun restoreDefaults(): Single<List<List<VibeModel>>> {
        return Single.concat(
            getRemoveAllFavoriteVibes(),
            getRemoveAllVibes(),
            setDefaultFavoriteVibes()
        ).toList()
    }

    override fun downloadVibe(id: String): Single<VibeModel> {
        return networkService.getVibesDataModel()
            .map {
                // The fileId match ignores case. If no remote vibe matches, the Single fails with
                // an IllegalStateException.
                it.data.find { vibe -> vibe.fileId.equals(id, true) } ?: error("cannot found vibe with id: $id")
            }
            .flatMap { vibeModel ->
                when (val vibeLink = vibeModel.vibeLink) {
                    is VibeLinkState.Link -> {
                        // The file download and the local lookup run together. The stored copy
                        // keeps the local record's fields and replaces only binaryData with the
                        // downloaded bytes.
                        Singles.zip(
                            networkService.getVibeFile(vibeLink.link),
                            provider.getOne(id)
                        ).flatMap {
                            provider.create(
                                it.second.copy(
                                    binaryData = BinaryDataState.BinaryDataAvailable(
                                        it.first.bytes()
                                    )
                                )
                            )
                        }
                    }
                    VibeLinkState.NoLink -> error("downloadVibe called on vibe without link")
                }
            }
    }

    override fun swapFavorites(from: Int, to: Int): Single<DefaultBtLeResponse> {
        // The two positions are passed to the device unchanged; nothing is checked or updated
        // locally.
        return btLeAdapter.request(BtLeRequest.SwapFavoritesRequest(from, to))
    }

    override fun setFavorite(id: String, favorite: Boolean): Single<VibeModel> {
        return if (favorite) {
            // this branch is used to set vibe as favorite
            getSetFavoriteVibe(id)
        } else {
            // this branch is used to unset vibe as favorite
            getRemoveVibeById(id)
        }
    }

    /**
     * The device reports whether a file with these identifiers is already installed, so
     * writeVibeBinary can be skipped.
     */
    private fun requestVibeFile(vibeModel: VibeModel): Single<FileInstalledResponse> =
        btLeAdapter.request(BtLeRequest.CheckForFileRequest(vibeModel.standardizedId, vibeModel.fileId))

    /**
     * Single.merge subscribes to every removal at once and emits in completion order, so the list
     * order may differ from the query order. The result of provider.remove is discarded; each
     * element is the vibe as it was first read.
     */
    private fun getRemoveAllVibes(): Single<List<VibeModel>> =
        provider.getBy(VibeSpecifications.CustomOnlySpecification).flatMap { vibes ->
            Single.merge(
                vibes.map { vibe ->
                    getRemoveCustomVibe(vibe)
                        .map { result ->
                            provider.remove(VibeSpecifications.VibeByNameSpecification(result.name))
                        }.map { vibe }
                }
            ).toList()
        }


    // Removes every favorite except the last one in the list
    private fun getRemoveAllFavoriteVibes(): Single<List<VibeModel>> =
        provider.getBy(VibeSpecifications.FavoriteVibesSpecification)
            .flatMap { vibes ->
                Single.merge(
                    vibes.map {
                        // A list from the provider that holds one vibe keeps that vibe and sends
                        // nothing to the device. An empty list never reaches last(), because map
                        // calls the lambda only when there are elements.
                        if (vibes.last() != it) {
                            getRemoveVibeById(it.fileId)
                        } else {
                            Single.just(it)
                        }
                    }
                ).toList()
            }


    /**
     * Removal keys on the first connection event only, so the device step is decided once per
     * call. The record is found by name and then by fileId, and first throws if no fileId matches.
     * A null index becomes -1, which skips the device.
     */
    private fun getRemoveCustomVibe(vibe: VibeModel): Single<VibeModel> =
        btLeAdapter.observeResponses()
            .firstOrError()
            .flatMap { status ->
                provider
                    .getBy(VibeSpecifications.VibeByNameSpecification(vibe.name))
                    .flatMap { specs ->
                        val indexToRemove = specs.first { it.fileId == vibe.fileId }.index ?: -1
                        specs.first { it.fileId == vibe.fileId }.let { vibeToRemove ->
                            if (status is BtLeEvent.ConnectedState && indexToRemove != -1) {
                                // Power is switched off before the favorite slot is removed on the
                                // device. The slot number is the vibe's stored index.
                                btLeAdapter
                                    .request(BtLeRequest.OnOffRequest(PowerState.OFF))
                                    .flatMap { btLeAdapter.request(BtLeRequest.RemoveFavoriteRequest(indexToRemove)) }
                                    .map { vibeToRemove }
                            } else {
                                Single.just(vibeToRemove)
                            }
                        }
                    }
            }.flatMap {
                // Clearing favorite and index before renumbering keeps the vibe out of the
                // favorites query in setFavoriteVibeFlow.
                provider.create(it.copy(
                    favorite = false,
                    index = null
                ))
            }.flatMap { setFavoriteVibeFlow(it) }

    /**
     * This follows the same steps as getRemoveCustomVibe, but the lookup runs over current
     * favorites matched by fileId. A vibe that is not a favorite therefore makes first throw.
     */
    private fun getRemoveVibeById(vibeId: String): Single<VibeModel> =
        btLeAdapter.observeResponses()
            .firstOrError()
            .flatMap { status ->
                provider
                    .getBy(VibeSpecifications.FavoriteVibesSpecification)
                    .flatMap { specs ->
                        val indexToRemove = specs.first { it.fileId == vibeId }.index ?: -1
                        specs.first { it.fileId == vibeId }.let { vibeToRemove ->
                            if (status is BtLeEvent.ConnectedState && indexToRemove != -1) {
                                btLeAdapter
                                    .request(BtLeRequest.OnOffRequest(PowerState.OFF))
                                    .flatMap { btLeAdapter.request(BtLeRequest.RemoveFavoriteRequest(indexToRemove)) }
                                    .map { vibeToRemove }
                            } else {
                                Single.just(vibeToRemove)
                            }
                        }
                    }
            }.flatMap {
                provider.create(
                    it.copy(
                        favorite = false,
                        index = null
                    )
                )
            }.flatMap { setFavoriteVibeFlow(it) }

    private fun getSetFavoriteVibe(vibeId: String): Single<VibeModel> {
        return provider.getOne(vibeId)
            .flatMap {
                // A vibe with no downloaded binary fails here, before any device traffic.
                when (val binaryData = it.binaryData) {
                    is BinaryDataState.BinaryDataAvailable -> {
                        Singles.zip(
                            btLeAdapter.observeResponses().firstOrError(),
                            Single.just(it)
                        )
                    }
                    BinaryDataState.NoBinaryData -> error("No binary data for vibe id: ${it.fileId}")
                }
            }
            .flatMap { (state, vibe) ->
                if (state is BtLeEvent.ConnectedState) {
                    // When connected, the steps run in order: power off, check whether the file is
                    // installed, upload the binary only if it is missing, then register the
                    // favorite.
                    btLeAdapter
                        .request(BtLeRequest.OnOffRequest(PowerState.OFF))
                        .flatMap { requestVibeFile(vibe) }
                        .flatMap { isVibeFileInstalled ->
                            if (isVibeFileInstalled.isInstalled) {
                                Single.just(vibe)
                            } else {
                                writeVibeBinary(vibe)
                            }
                        }.flatMap { uploadVibeFlow(it) }
                } else {
                    // When not connected, the vibe is still marked favorite locally, with no
                    // device call.
                    Single.just(vibe)
                }
            }.flatMap {
                // The new index is the current favorite count. For example, three favorites stored
                // as 0, 1 and 2 give the new vibe index 3.
                provider.getBy(VibeSpecifications.FavoriteVibesSpecification)
                    .map { it.size }
                    .flatMap { index ->
                        provider.create(
                            it.copy(
                                index = index,
                                favorite = true
                            )
                        )
                    }
            }
    }

    private fun writeVibeBinary(vibe: VibeModel): Single<VibeModel> =
        when (val binaryData = vibe.binaryData) {
            is BinaryDataState.BinaryDataAvailable -> {
                // standardizedId bytes fill both identifier arguments of the send request.
                btLeAdapter.requestStream(
                    BtLeRequest.FileSendRequest(
                        binaryData.data,
                        vibe.standardizedId.toByteArray(),
                        vibe.standardizedId.toByteArray(),
                        VibeType.VIBE
                    )
                ).filter {
                    // Progress updates are dropped, so firstOrError waits for the final result. If
                    // the stream completes with only progress updates, the Single fails with
                    // NoSuchElementException.
                    it !is FileSendingResult.FileSendingProgress
                }.firstOrError().map { result ->
                    when (result) {
                        is FileSendingResult.FileSendingProgress -> error("Filtering failed")
                        is FileSendingResult.FileSendingSuccess -> vibe
                        is FileSendingResult.FileSendingError -> error(result.result)
                        is FileSendingResult.GenericError -> throw result.error
                    }
                }
            }
            else -> error("No binary data for vibe id: ${vibe.fileId}")
        }


    /**
     * The app state is read under one fixed id, and its device type selects which default vibes
     * become favorites.
     */
    private fun setDefaultFavoriteVibes(): Single<List<VibeModel>> =
        appStateDataProvider.getOne("oneAppStateId")
            .flatMap {
                provider.setFavoritesForDefaultVibes(it.appDeviceType)
            }

    /**
     * The favorites are sorted by index and written back with consecutive indices. For example,
     * stored indices 0, 2 and 3 become 0, 1 and 2. The Single emits the vibe it was given, not the
     * stored list.
     */
    private fun setFavoriteVibeFlow(vibe: VibeModel): Single<VibeModel> =
        provider.getBy(VibeSpecifications.FavoriteVibesSpecification)
            .map {
                // sortedBy orders null indices before non-null ones.
                it.sortedBy(VibeModel::index)
            }.map {
                storeVibeList(it)
            }.map { vibe }

    private fun uploadVibeFlow(vibe: VibeModel): Single<VibeModel> =
        when (val binaryData = vibe.binaryData) {
            is BinaryDataState.BinaryDataAvailable -> {
                // This branch repeats the binary-data check from getSetFavoriteVibe. Only
                // standardizedId is sent; the binary was written earlier.
                btLeAdapter.request(BtLeRequest.AddFavoriteRequest(vibe.standardizedId))
                    .map { vibe }
            }
            else -> error("No binary data for vibe id: ${vibe.fileId}")
        }

    private fun storeVibeList(vibes: List<VibeModel>) {
        // Each vibe's list position becomes its index. The write happens synchronously inside the
        // caller's map step.
        provider.repository.addAll(vibes.mapIndexed { index, vibeModel ->
            vibeModel.copy(index = index)
        })
    }
}
