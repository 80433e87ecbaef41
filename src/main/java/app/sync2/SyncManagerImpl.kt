/*
 * Compares the stored favourite vibes with the favourites a connected device reports and, when
 * they differ, rewrites the device list to match, publishing the outcome as a stream of sync
 * states. states() pairs a database query with a device state request, and only a mismatch leads
 * into sync(), which trims the device list, uploads vibe files the device lacks, re-adds
 * favourites in database order and re-reads the device to confirm. Upload progress goes through
 * one shared PublishSubject merged into the same stream. Device requests inside each step run one
 * after another through concatMap.
 */
package app.sync2

import device.ble.DeviceConnection
import com.bradevik.android.connection.syncmanager.FileSendingException
import com.bradevik.android.connection.syncmanager.UploadedVibesException
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeModel
import app.sync.SyncInfo
import app.ble.filesending.FileSendingResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import logging.DebugLog
import app.pairing.RetryWithDelay
import ble.requests.BtLeRequest
import app.btle.BtLeResponse
import app.btle.response.FavoriteBtLeResponse
import app.btle.response.FileInstalledResponse
import app.vibes2.VibeType

class SyncManagerImpl(
    private val vibesProvider: AbstractProvider<VibeModel>,
    private val btLeAdapter: DeviceConnection
) : SyncStateSource {

    /**
     * Upper bound on favourites read from the database; fetchDbFavourites takes at most this many.
     */
    private val favouritesLimit = 12

    override fun states(): Observable<SyncStateSource.SyncState> {
        // SyncIdle is emitted before anything else; errors from either read or from sync are
        // handed to RetryWithDelay(3), and any error still left after that becomes an Error state
        // instead of ending the stream with an error.
        val syncFinishObservable = loadFavouritesState()
            .flatMap { dispatchSyncResult(it) }
            .startWith(SyncStateSource.SyncState.SyncIdle)
            .retryWhen(RetryWithDelay(3))
            .onErrorReturn { SyncStateSource.SyncState.Error(it) }
        // merge only completes once both sources complete, which is why uploadProgressSubject is
        // completed on the paths where nothing more needs uploading.
        return Observable.merge(uploadProgressSubject, syncFinishObservable)
    }

    private fun loadFavouritesState(): Observable<SyncInfo> {
        return Single.zip(
            fetchDbFavourites(favouritesLimit),
            fetchDeviceFavourites(),
            BiFunction<List<VibeModel>, List<FavoriteBtLeResponse>, SyncInfo> { dbFavourites: List<VibeModel>, deviceFavourites: List<FavoriteBtLeResponse> ->
                val sortedFavourites = dbFavourites.sortedBy { it.index }
                SyncInfo(
                    hasFavouritesChanged(sortedFavourites, deviceFavourites),
                    sortedFavourites,
                    deviceFavourites
                )
            })
            .toObservable()
    }

    private fun dispatchSyncResult(syncResult: SyncInfo): Observable<SyncStateSource.SyncState> {
        return if (syncResult.isSyncNeeded) {
            sync(syncResult.dbFavourites, syncResult.deviceFavourites)
        } else {
            // Completing the subject here lets the merged stream in states() finish when no sync
            // is needed.
            uploadProgressSubject.onComplete()
            Observable.just(SyncStateSource.SyncState.SyncComplete)
        }
    }


    /**
     * take happens before any sorting, so with 15 favourites the first 12 in provider order are
     * kept and only those are later sorted by index.
     */
    private fun fetchDbFavourites(favouritesLimit: Int) =
        vibesProvider.getBy(VibeSpecifications.FavoriteVibesSpecification)
            .flattenAsObservable { it }
            .filter { it.favorite }
            .take(favouritesLimit.toLong())
            .toList()

    /**
     * If the ResetRequest itself fails, its error is passed on instead of the GetState failure.
     */
    private fun fetchDeviceFavourites(): Single<List<FavoriteBtLeResponse>> =
        btLeAdapter.request(BtLeRequest.GetStateRequest)
            .map { it.favourites }
            .onErrorResumeNext { error ->
                // reset the device, then pass the original error on
                btLeAdapter.request(BtLeRequest.ResetRequest)
                    .flatMap<List<FavoriteBtLeResponse>> { throw error }
            }

    private fun hasFavouritesChanged(
        dbFavourites: List<VibeModel>,
        deviceFavourites: List<FavoriteBtLeResponse>
    ): Boolean {
        // Lists are compared position by position after sorting; device entries [b@1, a@0] against
        // db [a, b] sort to [a, b] and count as unchanged, while any difference in size counts as
        // changed at once.
        val sortedDevice = deviceFavourites.sortedBy { it.index }
        if (sortedDevice.size != dbFavourites.size)
            return true

        sortedDevice.forEachIndexed { index, response ->
            val appVibe = dbFavourites[index]
            if (appVibe.standardizedId != response.normalizedName)
                return true
        }
        return false
    }

    private fun sync(
        dbFavourites: List<VibeModel>,
        deviceFavourites: List<FavoriteBtLeResponse>
    ): Observable<SyncStateSource.SyncState> {
        // With favourites already on the device, position 0 is dealt with separately below, so
        // later steps skip db item 0 and number progress from 1.
        val startIndex = if (deviceFavourites.isEmpty()) 0 else 1
        // Leaves only the device favourite at position 0: 5 device favourites give 4 removals, and
        // 0 or 1 give none.
        return removeFavourites(maxOf(deviceFavourites.size - 1, 0))
            .flatMap { filterNotInstalled(dbFavourites) }
            .flatMap {
                when {
                    deviceFavourites.isEmpty() -> Single.just(true)
                    // With no db favourites left, the remaining device favourite at position 0 is
                    // sent a RemoveFavoriteRequest.
                    dbFavourites.isEmpty() -> fetchDeviceVibeAt(0).map { true }
                    else -> handleFirstFileUpload(dbFavourites[0], deviceFavourites[0], it.size)
                }
            }
            .flatMap {
                // Each attempt that uploads anything ends with UploadedVibesException, so retry
                // re-checks installation until nothing is missing; more than three retries pass
                // the error on. Start index 1 when position 0 was handled above, else 0.
                uploadMissingVibes(dbFavourites.drop(startIndex), startIndex).retry(3)
            }
            .flatMap {
                // Favourites are added one at a time in db order behind position 0.
                addFavourites(dbFavourites.drop(startIndex))
            }
            .flatMap { fetchDeviceFavourites() }
            .doOnSuccess { DebugLog.d("### Device vibes " + it.map { it.normalizedName }) }
            .doOnSuccess { DebugLog.d("### App vibes " + dbFavourites.map { it.standardizedId }) }
            .map { vibesAfter ->
                vibesAfter.map { it.normalizedName } == dbFavourites.map { it.standardizedId }
            }
            .map {
                // A false result means the device list read back after adding differs from the db
                // ids in content or order; the thrown error reaches the retry and Error handling
                // in states().
                if (it) {
                    SyncStateSource.SyncState.SyncComplete
                } else {
                    throw Throwable("Wrong favorites count")
                }
            }
            .cast(SyncStateSource.SyncState::class.java)
            .toObservable()
    }


    /**
     * Shared by every call of this instance; once completed, a PublishSubject ignores later onNext
     * calls, so progress from a later run is not delivered.
     */
    private val uploadProgressSubject: PublishSubject<SyncStateSource.SyncState> = PublishSubject.create()

    private fun sendVibeFile(
        binaryData: BinaryDataState,
        standardizedId: String
    ): Observable<FileSendingResult> {
        // A vibe without available binary data yields one GenericError result rather than an
        // error, so the upload chain continues past it.
        return if (binaryData is BinaryDataState.BinaryDataAvailable) {
            val fileData = binaryData.data
            btLeAdapter.requestStream(
                BtLeRequest.FileSendRequest(
                    fileData,
                    standardizedId.toByteArray(),
                    standardizedId.substring(0..7).toByteArray(),
                    VibeType.VIBE
                )
            ).map {
                // Turning a FileSendingError result into an exception lets the caller's retry(3)
                // resend the whole file.
                if (it is FileSendingResult.FileSendingError) {
                    throw FileSendingException()
                }
                it
            }
        } else {
            Observable.just(
                FileSendingResult.GenericError(
                    Throwable(
                        "no binary data available for this vibe"
                    )
                )
            )
        }
    }

    private fun uploadVibes(vibes: List<VibeModel>, startIndex: Int): Single<Boolean> {
        return Observable.fromIterable(vibes)
            .concatMap {
                // Example: startIndex 1 and three vibes report 1/4, 2/4, 3/4; indexOf returns the
                // first match, so a repeated vibe reports the same index.
                val index = vibes.indexOf(it) + startIndex
                val size = vibes.size + startIndex
                uploadProgressSubject.onNext(SyncStateSource.SyncState.SyncUploadProgress(index, size, it))
                sendVibeFile(it.binaryData, it.standardizedId).retry(3)
            }
            .doOnNext { DebugLog.d("### Uploaded vibe response: " + it) }
            .toList()
            .map { true }
    }

    private fun uploadMissingVibes(
        selectedVibes: List<VibeModel>,
        index: Int
    ): Single<Boolean> {
        // Only ids the device reports as not installed are loaded with getOne and uploaded; index
        // offsets the progress numbers.
        return filterNotInstalled(selectedVibes)
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMapSingle { vibesProvider.getOne(it) }
            .toList()
            .flatMap { vibes ->
                if (vibes.isNotEmpty()) {
                    // a finished upload always ends this attempt with UploadedVibesException
                    uploadVibes(vibes, index)
                        .map { throw UploadedVibesException() }
                } else {
                    // Reached once a check finds nothing missing, which ends progress reporting.
                    uploadProgressSubject.onComplete()
                    Single.just(true)
                }
            }
    }

    private fun addFavourites(selectedVibes: List<VibeModel>): Single<Boolean> {
        // concatMapSingle sends each add request only after the previous one has answered, keeping
        // the list order.
        return Observable.fromIterable(selectedVibes)
            .concatMapSingle { vibe -> addFavouriteVibe(vibe.standardizedId) }
            .toList()
            .map { true }
    }

    private fun addFavouriteVibe(vibeName: String): Single<BtLeResponse> = btLeAdapter
        .request<BtLeResponse>(BtLeRequest.AddFavoriteRequest(vibeName))
        .doOnSuccess { DebugLog.d("### Add favorite vibe response: " + vibeName) }

    private fun checkVibe(name: String, fileId: String): Single<FileInstalledResponse> {
        DebugLog.d("### Checking vibe: $name $fileId")
        return btLeAdapter.request(BtLeRequest.CheckForFileRequest(name, fileId))
    }

    private fun filterNotInstalled(selectedVibes: List<VibeModel>): Single<List<String>> {
        // Checks run one at a time; the result keeps the vibeId of each response not installed, in
        // check order.
        return Observable.fromIterable(selectedVibes)
            .concatMapSingle { checkVibe(it.standardizedId, it.fileId) }
            .doOnNext { DebugLog.d("### Installed vibe: " + it.vibeId + " " + it.isInstalled) }
            .filter { !it.isInstalled }
            .map { t -> t.vibeId }
            .toList()
    }

    private fun handleFirstFileUpload(
        firstSelectedVibe: VibeModel,
        firstDeviceFavorite: FavoriteBtLeResponse,
        selectedVibesCount: Int
    ): Single<Boolean> {
        // When device position 0 already holds the first db favourite nothing is sent; otherwise
        // the file is sent, added as favourite, and a RemoveFavoriteRequest for index 0 follows.
        return if (firstSelectedVibe.standardizedId != firstDeviceFavorite.normalizedName) {
            sendVibeFile(
                firstSelectedVibe.binaryData,
                firstSelectedVibe.standardizedId
            )
                .retry(3)
                .doOnNext {
                    // Runs for every send result, so progress 0 of selectedVibesCount can be
                    // reported more than once.
                    DebugLog.d("### Uploaded vibe response: " + it)
                    uploadProgressSubject.onNext(
                        SyncStateSource.SyncState.SyncUploadProgress(
                            0,
                            selectedVibesCount,
                            firstSelectedVibe
                        )
                    )
                }
                .lastOrError()
                .flatMap { addFavouriteVibe(firstSelectedVibe.standardizedId) }
                .flatMap { fetchDeviceVibeAt(0) }
                .map { true }
        } else {
            Single.just(true)
        }
    }

    private fun fetchDeviceVibeAt(vibeIndex: Int) =
        btLeAdapter.request(BtLeRequest.RemoveFavoriteRequest(vibeIndex))

    // removes the favourite at position 1 once per step
    private fun removeFavourites(index: Int): Single<Boolean> {
        // For index 0 no request is sent; otherwise range emits index values, each sending one
        // request for position 1.
        return if (index != 0) {
            Observable.range(0, index)
                .concatMapSingle { fetchDeviceVibeAt(1) }
                .toList()
                .map { true }
        } else {
            Single.just(true)
        }
    }

}
