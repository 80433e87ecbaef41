/*
 * Checks whether a connected device should get new firmware and streams a firmware image to it
 * over BLE. checkFirmware reads the device's version and then its model, asks the network service
 * for the latest firmware for that model, and downloads the file only if it is newer. If any step
 * of that network chain fails, it falls back to the bundled default firmware when the model's
 * version is below its threshold. uploadFirmware turns file-sending results into Progress, Done or
 * Error states, and the class keeps no mutable state between calls.
 */
package firmware.update

import app.state.VersionComparator
import io.reactivex.rxkotlin.zipWith
import io.reactivex.Observable
import io.reactivex.Single
import com.bradevik.android.data.DefaultFirmwareReader
import com.bradevik.android.data.firmware.Firmware
import com.bradevik.android.data.network.NetworkService
import app.ble.filesending.FileSendingResult
import java.net.URI
import device.ble.DeviceConnection
import app.vibes2.VibeType
import schedulers.SchedulersFacade
import ble.requests.BtLeRequest

class FirmwareManagerImpl(
    private val btLeAdapter: DeviceConnection,
    private val networkService: NetworkService,
    private val schedulerFacade: SchedulersFacade,
    private val defaultFirmwareReader: DefaultFirmwareReader
) : FirmwareManager {

    override fun checkFirmware(): Observable<FirmwareManager.State> {
        // Emits exactly one state; a failure reading the current version skips the network chain
        // and ends in the outer onErrorReturn as FirmwareNotAvailable with no version.
        return readCurrentVersion()
            .flatMap { currentFirmware ->
                Single.just(currentFirmware).zipWith(readDeviceModel())
            }
            .flatMap { (currentFirmware, deviceModel) ->
                networkService.getLatestFirmware(deviceModel)
                    .map { it.data.first() }
                    .map {
                        // Throwing here routes to the fallback in onErrorReturn
                        if (!VersionComparator.isNewerVersion(
                                it.version,
                                currentFirmware
                            )
                        ) throw Throwable()
                        else it
                    }
                    .flatMap {
                        // Only firmware that passed the version check is downloaded, and its bytes
                        // are attached with copy; downloadFile observes on the UI scheduler, so
                        // the following maps run there.
                        downloadFile(it.file).map { file ->
                            it.copy(data = file.bytes())
                        }
                    }
                    .map {
                        // isUpdateRequired reflects the current version even when new firmware was
                        // found, e.g. Crescendo MV1 at 5.7 gives true.
                        FirmwareManager.State.Available(
                            firmware = it,
                            currentVersion = currentFirmware,
                            isUpdateRequired = isUpdateRequiredFor(
                                currentFirmware,
                                deviceModel
                            )
                        )
                    }
                    .cast(FirmwareManager.State::class.java)
                    .onErrorReturn {
                        // Reached for any error in the chain: an empty list from first(), a
                        // version that is not newer, a bad URI or a failed download. For example,
                        // Tenuto MV1 at 0.9 gets the default firmware marked required, while at
                        // 1.2 it gets FirmwareNotAvailable(1.2).
                        if (isUpdateRequiredFor(currentFirmware, deviceModel)) {
                            FirmwareManager.State.Available(
                                firmware = readDefaultFirmware(deviceModel),
                                currentVersion = currentFirmware,
                                isUpdateRequired = true
                            )
                        } else {
                            FirmwareManager.State.FirmwareNotAvailable(currentFirmware)
                        }
                    }
            }
            .toObservable()
            .onErrorReturn { FirmwareManager.State.FirmwareNotAvailable() }
    }

    override fun uploadFirmware(firmware: Firmware): Observable<FirmwareManager.State> {
        // Null or empty data skips BLE entirely and yields the single Error state below.
        return firmware.data
            ?.takeIf { it.isNotEmpty() }
            ?.let { binaryData ->
                val transferId = firmware.id.toByteArray()
                val crc = firmware.id.toByteArray()
                // Progress is float division of transferred over total packages, so 25 of 100
                // gives 0.25; stream errors become Error states instead of terminating the
                // observable with an error.
                btLeAdapter.requestStream(
                    BtLeRequest.FileSendRequest(
                        binaryData,
                        transferId,
                        crc,
                        VibeType.FIRMWARE
                    )
                )
                    .map { result ->
                        when (result) {
                            is FileSendingResult.FileSendingError -> FirmwareManager.State.Error(
                                Throwable(result.result)
                            )
                            is FileSendingResult.FileSendingProgress ->
                                FirmwareManager.State.Progress(result.transferredPackageId.toFloat() / result.totalPackagesNumber)
                            is FileSendingResult.FileSendingSuccess -> FirmwareManager.State.Done
                            is FileSendingResult.GenericError -> FirmwareManager.State.Error(result.error)
                        }
                    }
                    .onErrorReturn { FirmwareManager.State.Error(it) }
            }
            ?: Observable.just(
                FirmwareManager.State.Error(
                    Throwable("no binary data available for this firmware file")
                )
            )
    }

    /**
     * If the info request fails, the model is assumed to be "Crescendo MV1" so the version check
     * can still run.
     */
    private fun readDeviceModel() = btLeAdapter.request(BtLeRequest.GetInfoRequest)
        .map { it.value }
        .onErrorReturn { "Crescendo MV1" }

    private fun downloadFile(file: String) = networkService.getVibeFile(URI.create(file))
        .subscribeOn(schedulerFacade.io())
        .observeOn(schedulerFacade.ui())

    /**
     * Has no error handling, so failures propagate to checkFirmware's outer fallback.
     */
    private fun readCurrentVersion(): Single<Float> {
        return btLeAdapter.request(BtLeRequest.ClearRequest)
            .map { it.value }
    }

    private fun readDefaultFirmware(deviceModel: String) = defaultFirmwareReader
        .getDefaultFirmware(deviceModel)

    /**
     * The comparison is strict, so 5.8 on either Crescendo model needs no update; unknown models
     * always give false and therefore never receive the default firmware.
     */
    private fun isUpdateRequiredFor(version: Float, deviceModel: String) = when (deviceModel) {
        "Crescendo MV1" -> version < 5.8f
        "Crescendo MV2" -> version < 5.8f
        "Tenuto MV1" -> version < 1.0f
        else -> false
    }
}
