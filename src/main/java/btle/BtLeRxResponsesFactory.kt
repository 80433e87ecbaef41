/*
 * Turns BtLeRequest objects into RxJava Single or Observable pipelines over an RxBleConnection:
 * plain characteristic reads and writes, and command exchanges where a write to the command
 * characteristic is zipped with the next matching notification. Notifications from the command
 * characteristic are subscribed once per connection and fanned out through one PublishSubject;
 * lastConnection and notificationSubscription hold that shared state. A file transfer sends a
 * header, then paced block writes, then a finalise command, while device error notifications
 * restart the upload from the block the device reports. Preview streaming reads the motor count,
 * changes the settings register, then writes slices of a decoded bitmap on timers until told to
 * stop.
 */
package btle

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Base64
import app.btle.BtLeResponse
import device.ble.BleUuid
import device.ble.ErrorType
import device.ble.ResponseCommand
import device.ble.toHexString
import com.bradevik.android.ble.helpers.BitsParser
import com.bradevik.android.ble.models.characteristic.MotorBoost
import com.bradevik.android.ble.models.characteristic.MotorDataModel
import com.bradevik.android.ble.parsers.MotorBoostParser.motorBoostToByte
import io.reactivex.Observable
import io.reactivex.Single
import app.ble.response.CommandResponseModel
import app.ble.response.NakResponse
import commands.CommandModel
import org.apache.commons.codec.binary.StringUtils
import com.bradevik.android.ble.helpers.FileHelper
import com.bradevik.android.ble.helpers.VibeFileHelper.removeSuffix
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.DebugLog
import ble.requests.BtLeRequest
import app.btle.response.ControlBtLeResponse
import app.btle.response.DefaultBtLeResponse
import app.btle.response.FavoriteBtLeResponse
import app.btle.response.FileInstalledResponse
import app.btle.response.FirmwareBtLeResponse
import app.btle.response.ModelNumberStringResponse
import app.btle.response.MotorBtLeResponse
import app.btle.response.PowerState
import app.btle.response.PreviewBtLeState
import app.btle.response.StealthModeResponse
import app.ble.filesending.FileSendingState
import app.ble.filesending.FileSendingResult
import app.pairing.RetryWithDelay
import com.bradevik.android.ble.models.characteristic.SettingsModel
import com.bradevik.android.ble.parsers.SettingsParser.settingsModelToByte
import app.vibes2.VibeType
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * The three fields below are the only mutable state, and only prepareNotification reads or changes
 * them.
 */
class BtLeRxResponsesFactory {
    /**
     * Connection that currently feeds notificationSubject; prepareNotification compares it with ==
     * and replaces the subscription when a different connection arrives.
     */
    private var lastConnection: RxBleConnection? = null
    /**
     * Starts as an empty disposable, so the first dispose() call in prepareNotification does
     * nothing.
     */
    private var notificationSubscription: Disposable = Disposables.empty()
    /**
     * A PublishSubject only hands a subscriber the values emitted after it subscribes, so a
     * notification that arrives before a caller subscribes is not seen by that caller.
     */
    private val notificationSubject: PublishSubject<ByteArray> = PublishSubject.create<ByteArray>()

    /**
     * firstOrError turns the first zipped response into the Single's value; if the stream
     * completes with no item, the Single fails. The default uuid is the command characteristic,
     * and a null awaitingResponse accepts any notification.
     */
    internal fun createSimpleOperationSingle(connection: RxBleConnection, request: ByteArray, uuid: BleUuid = BleUuid.UUID_COMMAND,
                                             awaitingResponse: ResponseCommand? = null): Single<ByteArray> =

            createSimpleOperationObservable(request = request, uuid = uuid, connection = connection,
                                            awaitingResponse = awaitingResponse)
                    .firstOrError()

    /**
     * When awaitingResponse is set, only notifications whose first byte is its code or the
     * CMD_RESPONSE_NAK code pass, so unrelated traffic on the shared subject is skipped. For
     * example, with CMD_RESPONSE_FILE_FINALISE awaited, a progress notification is dropped. An
     * empty notification makes it[0] throw, which fails the stream. The 15 s timeout, the
     * InvalidResponseException from viaNak and any write error all reach RetryWithDelay(3). If it
     * signals a retry, the whole zip is resubscribed, so the request is written again and a new
     * notification is awaited.
     */
    private fun createSimpleOperationObservable(connection: RxBleConnection,
                                                awaitingResponse: ResponseCommand?,
                                                uuid: BleUuid,
                                                request: ByteArray): Observable<ByteArray> {
        // Pairs the written request with the next matching notification (or a NAK)
        return Observable.zip(
                prepareNotification(connection, uuid)
                        .filter { awaitingResponse == null || it[0] == awaitingResponse.code || it[0] == ResponseCommand.CMD_RESPONSE_NAK.code },
                writeCharacteristic(connection, uuid, request).toObservable()
        ) { response: ByteArray, _: ByteArray -> viaNak(response) }
            .timeout(15L, TimeUnit.SECONDS, Schedulers.computation())
            .retryWhen(RetryWithDelay(3))
    }

    /**
     * Emits the bytes the library reports as written and logs them as hex. It does not wait for
     * any notification.
     */
    private fun writeCharacteristic(connection: RxBleConnection, uuid: BleUuid, request: ByteArray): Single<ByteArray> =
            connection.writeCharacteristic(uuid.value, request)
                    .doOnSuccess {
                        DebugLog.log("### Write data: ${it.toHexString()}" +
                                             " for characteristic: ${uuid.value}")
                    }

    /**
     * A first byte of 0xFF (−1 as a signed Kotlin Byte) counts as a rejected response and is
     * thrown inside the zip function, which turns it into an onError. For example, [0xFF, 0x02]
     * fails, while [0x05, 0x02] is returned unchanged.
     */
    @Throws(InvalidResponseException::class)
    private fun viaNak(byteArray: ByteArray) =
            if (byteArray[0] == (-1).toByte()) throw InvalidResponseException()
            else byteArray

    /**
     * Carries no data; it only marks a response that viaNak rejected.
     */
    private class InvalidResponseException : Throwable()

    /**
     * code holds the block index that startFileUpload restarts from after a device-reported block
     * error.
     */
    internal class ErrorCodeException(val code: Int) : Throwable()

    /**
     * For the command characteristic, the connection's single notification subscription is reused.
     * Any other uuid gets its own setupNotification on every call, and flatMap flattens the inner
     * notification observable. The subject is never completed here, so callers bound it themselves
     * with firstOrError or takeUntil.
     */
    private fun prepareNotification(c: RxBleConnection, uuid: BleUuid): Observable<ByteArray> =
            if (uuid == BleUuid.UUID_COMMAND) {
                // Command notifications are set up once per connection and shared through the subject
                if (lastConnection == c) {
                    // Same connection: the existing subject is returned and no new subscription is
                    // made.
                    notificationSubject
                } else {
                    lastConnection = c
                    // The previous connection's subscription is disposed first, so only one
                    // connection feeds the subject at a time.
                    notificationSubscription.dispose()
                    // This subscription starts right away, not when the caller subscribes to the
                    // returned subject.
                    c.setupNotification(uuid.value)
                            .flatMap { it }
                            .subscribe({
                                           DebugLog.log("### Notified data: ${it.toHexString()}" +
                                                                " for characteristic: ${uuid.value}")
                                           // Errors from the notification setup are only logged
                                           // and never forwarded to the subject. Subscribers
                                           // waiting on it learn of a problem only through their
                                           // own timeout.
                                           notificationSubject.onNext(it)
                                       }, { DebugLog.log(it.message) })
                            .apply { notificationSubscription = this }
                    notificationSubject
                }
            } else {
                // Not shared, so each caller gets an independent notification setup on this
                // characteristic.
                c.setupNotification(uuid.value)
                        .flatMap { it }
            }

    private fun readModelNumber(connection: RxBleConnection): Single<ModelNumberStringResponse> =
            readCharacteristic(connection, BleUuid.UUID_DI_MODEL_NUMBER)
                    .map { ModelNumberStringResponse.fromBytes(it) }

    /**
     * Starts from SettingsModel(0x00, 0x01, 0x01) and overwrites only the on/off value for ON or
     * OFF. Any other PowerState keeps the constructor's value. The register write waits for no
     * notification.
     */
    private fun writeSettings(connection: RxBleConnection, powerState: PowerState): Single<DefaultBtLeResponse> =
            SettingsModel(0x00, 0x01, 0x01)
                    .also {
                        when (powerState) {
                            PowerState.ON -> it.setOnOff(0x01)
                            PowerState.OFF -> it.setOnOff(0x00)
                            else -> Unit
                        }
                    }
                    .let { settingsModel -> writeCharacteristic(connection, BleUuid.UUID_SETTINGS_REGISTER,
                                                                settingsModelToByte(settingsModel)) }
                    .map { DefaultBtLeResponse }

    /**
     * Sends the extended mode info command. awaitingResponse is null, so the first notification of
     * any kind becomes the status.
     */
    private fun readDeviceStatus(connection: RxBleConnection): Single<StealthModeResponse> =
            createSimpleOperationSingle(connection, CommandModel.getExtendedModeInfo().toBytes())
                    .map { StealthModeResponse.fromBytes(it) }

    /**
     * Looks up the characteristic object and sets its write type to WRITE_TYPE_NO_RESPONSE before
     * writing, so this write uses the no-response write type instead of a confirmed write.
     */
    private fun writeCharacteristicNoResponse(connection: RxBleConnection, uuid: BleUuid,
                                              request: ByteArray): Single<ByteArray> =
            connection.getCharacteristic(uuid.value)
                    .flatMap { characteristic ->
                        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        connection.writeCharacteristic(characteristic, request)
                    }
                    .doOnSuccess {
                        DebugLog.log("### Write data: ${it.toHexString()}" +
                                             " for characteristic: ${uuid.value}")
                    }

    /**
     * Logs the bytes read as hex and passes them on unchanged.
     */
    private fun readCharacteristic(connection: RxBleConnection, uuid: BleUuid): Single<ByteArray> =
            connection.readCharacteristic(uuid.value)
                    .doOnSuccess {
                        DebugLog.log("### Read data: ${it.toHexString()}" +
                                             " for characteristic: ${uuid.value}")
                    }

    /**
     * Sends the stealth mode command with the given flag and maps any accepted response to
     * DefaultBtLeResponse.
     */
    private fun writeBooleanCommand(connection: RxBleConnection, state: Boolean): Single<DefaultBtLeResponse> =
            createSimpleOperationSingle(connection, CommandModel.setStealthMode(state).toBytes())
                    .map { DefaultBtLeResponse }

    /**
     * Each index 0–5 in left sets the matching boost field to 0x0F, and repeated indices set the
     * same field again. Any other index throws while the pipeline is being built, so the error
     * reaches the caller of createResponseSingle directly instead of arriving as onError. The
     * encoded bytes are then cut to their first right bytes. For example, left=[0,2] and right=3
     * write the first 3 bytes with boosts 1 and 3 set. A negative right makes take throw.
     */
    private fun writeMotorBoost(connection: RxBleConnection, left: List<Int>, right: Int): Single<DefaultBtLeResponse> =
            MotorBoost.Builder()
                    .apply {
                        left.forEach {
                            when (it) {
                                0 -> motorBoost1(0x0F)
                                1 -> motorBoost2(0x0F)
                                2 -> motorBoost3(0x0F)
                                3 -> motorBoost4(0x0F)
                                4 -> motorBoost5(0x0F)
                                5 -> motorBoost6(0x0F)
                                else -> throw Throwable("Incorrect motor index")
                            }
                        }
                    }.run { motorBoostToByte(build()) }
                    .let { it.take(right).toByteArray() }
                    .let { writeCharacteristic(connection, BleUuid.UUID_MOTOR_BOOST, it) }
                    .map { DefaultBtLeResponse }

    private fun readFirmwareNumber(connection: RxBleConnection): Single<FirmwareBtLeResponse> =
            readCharacteristic(connection, BleUuid.UUID_DI_FIRMWARE_NUMBER)
                    .map { FirmwareBtLeResponse.fromBytes(it) }

    /**
     * Pairs indices startingPackage until packagesNumber−1 with a 20 ms interval, and concatMap
     * writes each block only after the previous write has finished. For example, packagesNumber=5
     * and startingPackage=2 send blocks 2, 3 and 4. A startingPackage above packagesNumber gives
     * range a negative count, which throws. When the last block is written, the file is finalised,
     * and the errorStream is stopped through abortUpload.
     */
    private fun startFileUpload(connection: RxBleConnection,
                                filePackageBody: ByteArray,
                                vibeType: VibeType,
                                nameByteArray: ByteArray,
                                startingPackage: Int = 0): Observable<FileSendingResult> {
        DebugLog.log("### Start upload $nameByteArray from index: $startingPackage")

        val packagesNumber = FileHelper.packagesNumber(filePackageBody)
        // Emits once after finalisation so that errorStream, which listens on the never-ending
        // shared subject, completes and lets the merged stream complete.
        val abortUpload = PublishSubject.create<Boolean>()

        // One block index every 20 ms
        val uploadStream = Observable.zip(
                Observable.range(startingPackage, packagesNumber - startingPackage),
                Observable.interval(20L, TimeUnit.MILLISECONDS)
        ) { ordinal: Int, _: Long -> ordinal }
            .concatMap { index ->
                val data = CommandModel.writeFileBlock(filePackageBody, index).toBytes()
                // Block writes do not wait for a notification; progress is emitted as soon as the
                // write completes.
                writeCharacteristic(connection, BleUuid.UUID_COMMAND, data).map {
                    FileSendingResult.FileSendingProgress(index, packagesNumber)
                }.toObservable()
            }
            .flatMap<FileSendingResult> { progress ->
                when (progress.transferredPackageId) {
                    // Only the last index takes this branch. With 5 packages, index 4 waits 100 ms
                    // and then sends the finalise command.
                    progress.totalPackagesNumber - 1 -> Single.timer(100L, TimeUnit.MILLISECONDS)
                            .flatMap {
                                // Awaiting CMD_RESPONSE_FILE_FINALISE makes the exchange ignore
                                // other notifications during finalisation, while NAK responses
                                // still pass the filter.
                                createSimpleOperationSingle(connection, CommandModel.finaliseFile(filePackageBody).toBytes(),
                                                            awaitingResponse = ResponseCommand.CMD_RESPONSE_FILE_FINALISE)
                            }
                            .flatMapObservable {
                                // Firmware images also get a forceWatchdog write after
                                // finalisation; no response is awaited for it.
                                if (vibeType == VibeType.FIRMWARE) {
                                    writeCharacteristic(connection, BleUuid.UUID_COMMAND,
                                                        CommandModel.forceWatchdog().toBytes())
                                            .map { true }
                                            .toObservable()
                                } else {
                                    Observable.just(true)
                                }
                            }
                            .doOnNext { abortUpload.onNext(true) }
                            .map { FileSendingResult.FileSendingSuccess(nameByteArray) }
                    else -> Observable.just(progress)
                }
            }

        // Block transfer errors reported by the device restart the upload from the reported block
        val errorStream = prepareNotification(connection, BleUuid.UUID_COMMAND)
                .flatMap<FileSendingResult> {
                    // Each command notification is parsed. Only NakResponse values with the three
                    // block errors below turn into a failure; everything else is ignored.
                    val response = CommandResponseModel.fromBytes(it)
                    if (response is NakResponse) {
                        when (response.errorType) {
                            // The restart index is read from payload bytes 1 to 3. copyOfRange
                            // pads with zeros when the payload is shorter than 4 bytes, and throws
                            // when the payload is shorter than 1 byte. The exception thrown here
                            // ends the merged stream and cancels the block writes.
                            ErrorType.MV_ERROR_TYPE_UNEXPECTED_BLOCK,
                            ErrorType.MV_ERROR_TYPE_TRANSFER_BLOCK_FAILED,
                            ErrorType.MV_ERROR_TYPE_BLOCK_TRANSFER_NOT_READY ->
                                throw ErrorCodeException(BitsParser.bytesToInt(Arrays.copyOfRange(response.payload, 1, 4), true))
                            else -> Observable.empty()
                        }
                    } else {
                        Observable.empty()
                    }
                }
                .takeUntil(abortUpload)

        // On ErrorCodeException the upload waits 3 s and calls itself again from error.code, with
        // a new abortUpload and a new errorStream. For example, a reported block 7 resends blocks
        // 7 onward. Any other error, including a failed finalise, is rethrown to the subscriber.
        return Observable.merge(errorStream, uploadStream)
            .onErrorResumeNext { error: Throwable ->
                when (error) {
                    is ErrorCodeException ->
                        Observable
                                .timer(3L, TimeUnit.SECONDS)
                                .flatMap {
                                    startFileUpload(connection, filePackageBody, vibeType, nameByteArray,
                                                    error.code)
                                }
                    else -> throw error
                }
            }
    }

    /**
     * Queries slots 0 to 11 one at a time, since concatMapSingle waits for each reply. toList
     * keeps them in slot order, so mapIndexed passes the slot number. Only entries marked correct
     * are kept, and a slot that still fails after its retries fails the whole Single.
     */
    private fun createFavoritesList(connection: RxBleConnection): Single<FileSendingState> =
            Observable.range(0, 12)
                    .concatMapSingle { slotNumber ->
                        createSimpleOperationSingle(connection, CommandModel.getFileInfo(slotNumber).toBytes())
                    }.toList()
                    .map { responses -> responses.mapIndexed { index, bytes -> FavoriteBtLeResponse.fromBytes(bytes, index) } }
                    .map { favorites -> FileSendingState(favorites.filter { it.correct }) }

    /**
     * Sends the addFavourite command with the name; any accepted response becomes
     * DefaultBtLeResponse.
     */
    private fun writeNamedString(connection: RxBleConnection, name: String): Single<DefaultBtLeResponse> =
            createSimpleOperationSingle(connection, CommandModel.addFavourite(name).toBytes())
                    .map { DefaultBtLeResponse }

    /**
     * Sends insertFavourite with the name and target index.
     */
    private fun insertFavouriteCommand(connection: RxBleConnection, name: String, index: Int): Single<DefaultBtLeResponse> =
            createSimpleOperationSingle(connection, CommandModel.insertFavourite(name, index).toBytes())
                    .map { DefaultBtLeResponse }

    /**
     * Sends removeFavourite with value as its argument.
     */
    private fun writeIntCommand(connection: RxBleConnection, value: Int): Single<DefaultBtLeResponse> =
            createSimpleOperationSingle(connection, CommandModel.removeFavourite(value).toBytes())
                    .map { DefaultBtLeResponse }

    /**
     * Sends swapFavourites with the two indices in the order given.
     */
    private fun writeIntPairCommand(connection: RxBleConnection, left: Int,
                                    right: Int): Single<DefaultBtLeResponse> =
            createSimpleOperationSingle(connection, CommandModel.swapFavourites(left, right).toBytes())
                    .map { DefaultBtLeResponse }

    /**
     * The header is built from the name with its suffix removed, but the full nameByteArray is
     * passed on to the upload and the success result. The upload starts only when the reply type
     * is CMD_RESPONSE_FILE_HDR. Observable.timeout limits the gap between emissions, so steady
     * block progress keeps it alive. A retry resubscribes from the header and restarts the upload
     * at block 0.
     */
    private fun createFileSelectStream(connection: RxBleConnection, filePackageBody: ByteArray,
                                       nameByteArray: ByteArray,
                                       vibeType: VibeType): Observable<FileSendingResult> =
            removeSuffix(nameByteArray)
                    .let { name ->
                        CommandModel.writeFileHeader(name, vibeType, filePackageBody)
                                .toBytes()
                    }
                    .let { request ->
                        createSimpleOperationSingle(connection, request)
                                .flatMapObservable<FileSendingResult> {
                                    val command = CommandResponseModel.fromBytes(it).responseType
                                    if (command == ResponseCommand.CMD_RESPONSE_FILE_HDR) {
                                        startFileUpload(connection, filePackageBody, vibeType, nameByteArray)
                                    } else {
                                        // This error is emitted as a normal item, not as onError,
                                        // so neither the timeout retry nor RetryWithDelay resends
                                        // the header.
                                        Observable.just(FileSendingResult.FileSendingError(ErrorType.MV_ERROR_TYPE_FINALISE_TRANSFER_FAILED, ""))
                                    }
                                }
                    }
                    .timeout(15L, TimeUnit.SECONDS, Schedulers.computation())
                    .retryWhen(RetryWithDelay(3))

    /**
     * The second byte of the reply equal to 0x01 means the file is installed. A reply shorter than
     * 2 bytes throws inside map and fails the Single.
     */
    private fun writeVibeCommand(connection: RxBleConnection, fileName: String, vibeId: String): Single<FileInstalledResponse> =
            createSimpleOperationSingle(connection, CommandModel.checkInstalledFile(fileName).toBytes())
                    .map { FileInstalledResponse(it[1] == 0x01.toByte(), vibeId) }

    private fun readControlRegister(connection: RxBleConnection): Single<ControlBtLeResponse> =
            readCharacteristic(connection, BleUuid.UUID_CONTROL_REGISTER)
                    .map { ControlBtLeResponse.fromBytes(it) }

    /**
     * The bytes go in this order: intensity, mode, headers, then timeSlotOffset split by intToByte
     * into its parts 0 and 1. createResponseSingle passes currentVibe as mode, activeVibes as
     * headers and installedVibes as timeSlotOffset.
     */
    private fun writeControlRegister(connection: RxBleConnection, mode: Int, intensity: Int, headers: Int, timeSlotOffset: Int): Single<DefaultBtLeResponse> {
        val bytes = byteArrayOf(BitsParser.intToByte(intensity), BitsParser.intToByte(mode), BitsParser.intToByte(headers),
                                BitsParser.intToByte(timeSlotOffset, 0), BitsParser.intToByte(timeSlotOffset, 1))
        return writeCharacteristic(connection, BleUuid.UUID_CONTROL_REGISTER, bytes)
                .map { DefaultBtLeResponse }
    }

    /**
     * After the factory reset reply, waits 2 s and then writes forceWatchdog without awaiting a
     * notification. Only then does it emit DefaultBtLeResponse.
     */
    private fun createFactoryReset(connection: RxBleConnection): Single<DefaultBtLeResponse> =
            createSimpleOperationSingle(connection, CommandModel.factoryReset().toBytes())
                    .flatMap {
                        Single.timer(2L, TimeUnit.SECONDS).flatMap {
                            writeCharacteristic(connection, BleUuid.UUID_COMMAND, CommandModel.forceWatchdog().toBytes())
                        }
                    }
                    .map { DefaultBtLeResponse }

    /**
     * Each packet holds one byte per motor, and maxDelay is the number of whole packets, so
     * leftover bytes are not sent. For example, 35 bytes with 6 motors give 5 packets and leave 5
     * bytes unsent. Zero motors make the division throw while the stream is being built. The
     * settings write uses the settings register uuid, so it waits for a notification on that
     * characteristic.
     */
    private fun progressStream(s: String, connection: RxBleConnection, abortSubject: Observable<Any>,
                               response: MotorBtLeResponse): Observable<PreviewBtLeState> {
        val packetSize = response.numberOfMotors
        val bitmap = decodeBase64(s)
        val maxDelay = bitmap.size / packetSize
        // The first ten positions tick every 10 ms and the rest every 100 ms. concat starts the
        // slower interval only after the tenth tick. For example, maxDelay=25 gives 10 fast ticks
        // and 15 slow ones, and zip with range numbers them 0 to 24.
        return createSimpleOperationSingle(connection, settingsModelToByte(SettingsModel(0x40, 0x02, 0x03)),
                                           BleUuid.UUID_SETTINGS_REGISTER)
                .flatMapObservable {
                    // The first ten packets are sent every 10 ms, the rest every 100 ms
                    Observable.zip(
                            Observable.concat(
                                    Observable.interval(10L, TimeUnit.MILLISECONDS).take(min(10L, maxDelay.toLong())),
                                    Observable.interval(100L, TimeUnit.MILLISECONDS).take(max(maxDelay.toLong() - 10, 0L))),
                            Observable.range(0, maxDelay)) { _: Long, position: Int -> position }
                }
                .takeUntil(
                        abortSubject.flatMapSingle {
                            // The stop signal takes effect only after this no-response settings
                            // write succeeds. A slice write already in progress still finishes.
                            writeCharacteristicNoResponse(connection, BleUuid.UUID_SETTINGS_REGISTER,
                                                          settingsModelToByte(SettingsModel(0x00, 0x01, 0x00)))
                        })
                .concatMap { index ->
                    MotorDataModel().apply { motor = Arrays.copyOfRange(bitmap, index * packetSize, (index + 1) * packetSize) }
                            .let { motorDataModel ->
                                writeCharacteristic(connection, BleUuid.UUID_MOTOR_DATA, motorDataModel.motor)
                                        .toObservable()
                                        .map { index }
                            }
                }.map { PreviewBtLeState.Progress(it, maxDelay) }
    }

    /**
     * Reads the motor data characteristic once to learn the motor count, then starts the paced
     * stream for the given preview string.
     */
    private fun createStreamingObservable(connection: RxBleConnection, s: String,
                                          abortSubject: Observable<Any>): Observable<PreviewBtLeState> =
            readCharacteristic(connection, BleUuid.UUID_MOTOR_DATA)
                    .map { MotorBtLeResponse.fromBytes(it) }
                    .flatMapObservable { progressStream(s, connection, abortSubject, it) }

    /**
     * Picks a stream builder by request type. Streaming errors become a PreviewError item, so that
     * stream completes instead of failing. An unsupported request throws IllegalStateException at
     * call time, before any Observable exists.
     */
    fun <R : BtLeResponse> createResponseStream(request: BtLeRequest<R>,
                                                connection: RxBleConnection): Observable<*> =
            when (request) {
                is BtLeRequest.ControlDataRequest -> readControlRegisterStream(connection)
                is BtLeRequest.StreamingRequest ->
                    createStreamingObservable(connection, request.previewVibe, request.closeCommand)
                            .onErrorReturn { PreviewBtLeState.PreviewError(it) }
                is BtLeRequest.FileSendRequest -> createFileSelectStream(connection,
                                                                         request.data,
                                                                         request.nameByteArray,
                                                                         request.fileType)
                else -> throw IllegalStateException("BtLeRxResponsesFactory request not implemented: " +
                                                            "$request")
            }

    /**
     * Every notification on the control register is parsed. Because the notification is not
     * shared, each subscriber sets up its own, and the stream has no timeout.
     */
    private fun readControlRegisterStream(connection: RxBleConnection): Observable<ControlBtLeResponse> =
            prepareNotification(connection, BleUuid.UUID_CONTROL_REGISTER)
                    .map {
                        ControlBtLeResponse.fromBytes(it)
                    }

    /**
     * Maps each one-shot request to its operation. The shortId!! check throws at call time when
     * the id is null, and unsupported requests throw IllegalStateException.
     */
    fun <R : BtLeResponse> createResponseSingle(request: BtLeRequest<R>,
                                                connection: RxBleConnection): Single<*> =
            when (request) {
                is BtLeRequest.ClearRequest -> readFirmwareNumber(connection)
                is BtLeRequest.GetStateRequest -> createFavoritesList(connection)
                is BtLeRequest.AddFavoriteRequest -> writeNamedString(connection, request.shortId)
                is BtLeRequest.AddFavoriteRequestAtIndex -> insertFavouriteCommand(connection,
                                                                                   request.shortId!!,
                                                                                   request.index)
                is BtLeRequest.RemoveFavoriteRequest -> writeIntCommand(connection, request.index)
                is BtLeRequest.SwapFavoritesRequest -> writeIntPairCommand(connection,
                                                                           request.fromIndex,
                                                                           request.toIndex)
                is BtLeRequest.MotorBoostRequest -> writeMotorBoost(connection,
                                                                    request.motorBoostInfo.first,
                                                                    request.motorBoostInfo.second)
                is BtLeRequest.ResetRequest -> createFactoryReset(connection)
                is BtLeRequest.GetInfoRequest -> readModelNumber(connection)
                is BtLeRequest.SetStealthMode -> writeBooleanCommand(connection, request.mode)
                // Matched without is, so this branch compares the request by equality with
                // BtLeRequest.GetStatusRequest.
                BtLeRequest.GetStatusRequest -> readDeviceStatus(connection)
                is BtLeRequest.OnOffRequest -> writeSettings(connection, request.state)
                is BtLeRequest.ReadControlDataRequest -> readControlRegister(connection)
                is BtLeRequest.UpdateControlDataRequest -> writeControlRegister(connection,
                                                                                request.currentVibe,
                                                                                request.intensity,
                                                                                request.activeVibes,
                                                                                request.installedVibes)
                is BtLeRequest.CheckForFileRequest -> writeVibeCommand(connection, request.fileName,
                                                                       request.vibeId)
                else -> throw IllegalStateException("BtLeRxResponsesFactory request not implemented: " +
                                                            "$request")
            }
}

/**
 * Decodes with flag 0 (Base64.DEFAULT), then passes the bytes through a UTF-8 String and back. The
 * result is the bitmap that progressStream slices into motor packets.
 */
private fun decodeBase64(decoderString: String): ByteArray =
        StringUtils.getBytesUtf8(StringUtils.newStringUtf8(Base64.decode(decoderString, 0)))
