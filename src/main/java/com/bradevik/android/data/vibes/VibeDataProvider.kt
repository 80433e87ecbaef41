/*
 * Keeps vibe models in a repository and holds back every read and create until an initial load,
 * started in the constructor, has finished. That load reads the app state: on the first run it
 * takes the initial vibe list, marks default CRESCENDO favorites, passes it through
 * saveListOnSuccess and sets lastVibesUpdateTime to DefaultDataSet; on later runs it merges the
 * initial list through updateVibesForNewDevices. Success or failure is pushed into
 * dataReadySubject, and transformToWaitForInitialData makes getAll, getBy, getOne, create and
 * downloadUpdatedDataIfNeeded wait on it. Downloaded lists are merged with stored vibes by
 * saveVibesKeepFavoritesAndBinary, and setFavoritesForDefaultList gives each device up to 12
 * indexed favorites.
 */
package com.bradevik.android.data.vibes

import android.annotation.SuppressLint
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.appstate.DataUpdateState
import com.bradevik.android.data.database.Repository
import com.bradevik.android.data.network.NetworkService
import logging.DebugLog
import schedulers.SchedulersFacade
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * Vibe provider whose reads are held until the initial data step has run; initialVibeDataSource is
 * subscribed again on each use, in the constructor and in setFavoritesForDefaultVibes.
 */
class VibeDataProvider(internal val networkService: NetworkService,
                       repository: Repository<VibeModel>,
                       internal val appStateDataProvider: AbstractProvider<AppStateModel>,
                       private val initialVibeDataSource: Single<List<VibeModel>>,
                       schedulerFacade: SchedulersFacade) : AbstractProvider<VibeModel>(repository) {

    // Signals that the initial vibe data has been loaded (or failed to load)
    private val dataReadySubject = BehaviorSubject.create<Any>()

    /**
     * The load starts as soon as the object is built, so readers that subscribe earlier simply
     * wait on dataReadySubject instead of seeing a half-filled repository.
     */
    init {
        // Both branches start from the single app state record, whose lastVibesUpdateTime decides
        // between first-run setup and merging.
        appStateDataProvider.getOne("oneAppStateId")
                .flatMap { appState ->
                    if (appState.lastVibesUpdateTime == DataUpdateState.NeverUpdated) {
                        // First run: the initial vibes get default CRESCENDO favorites, and the
                        // flatMap then emits the result of updating the app state to
                        // DefaultDataSet, so the next start takes the else branch.
                        initialVibeDataSource
                                .map { vibes -> setFavoritesForDefaultList(vibes, MvDevice.CRESCENDO) }
                                .saveListOnSuccess()
                                .flatMap { appStateDataProvider.update(appState.copy(lastVibesUpdateTime = DataUpdateState.DefaultDataSet)) }
                    } else {
                        // Later runs: the initial list is reduced to vibes for devices not yet
                        // stored and saved, and whatever addAll returns becomes the ready signal's
                        // value.
                        initialVibeDataSource
                                .map { vibes ->
                                    repository.addAll(updateVibesForNewDevices(vibes, MvDevice.CRESCENDO))
                                }
                    }
                }
                .observeOn(schedulerFacade.ui())
                .subscribe({
                    // The emitted value is never read by waiters; only its arrival matters, and
                    // because the subject replays its latest value, later calls pass straight
                    // through.
                    dataReadySubject.onNext(it)
                }, {
                    // Erroring the subject terminates it, so every later
                    // transformToWaitForInitialData call fails with this same error rather than
                    // waiting forever.
                    dataReadySubject.onError(it)
                    DebugLog.logError(it)
                })
    }

    /**
     * Merges a downloaded list with stored vibes by fileId, compared ignoring case: a matched vibe
     * keeps its stored index, favorite flag, binary data and all eight per-device infos, taking
     * only its other fields from the download, while unmatched vibes are saved as downloaded. An
     * empty list only logs and calls nothing on the repository.
     */
    internal fun saveVibesKeepFavoritesAndBinary(list: List<VibeModel>) {
        if(list.isEmpty()) {
            DebugLog.log("downloaded vibes empty")
        } else {
            val listToAdd: MutableList<VibeModel> = list.toMutableList()
            // The stored list is read once, and each downloaded vibe is looked up in it by a
            // linear search.
            val oldVibes = repository.findAll()
            listToAdd.forEachIndexed { index, vibe ->
                val foundVibe = oldVibes.find { it.fileId.equals(vibe.fileId, ignoreCase = true) }
                if (foundVibe != null) {
                    val favorite = foundVibe.favorite
                    val binData = foundVibe.binaryData
                    // Each per-device info is rebuilt as a new VibeDeviceInfo from the stored
                    // available, favorite and index values.
                    val deviceInfo = VibeDeviceInfo(
                            foundVibe.tenutoDeviceInfo.available,
                            foundVibe.tenutoDeviceInfo.favorite,
                            foundVibe.tenutoDeviceInfo.index)
                    listToAdd[index] = vibe.copy(
                            index = foundVibe.index,
                            favorite = favorite,
                            binaryData = binData,
                            crescendoDeviceInfo = VibeDeviceInfo(
                                    foundVibe.crescendoDeviceInfo.available,
                                    foundVibe.crescendoDeviceInfo.favorite,
                                    foundVibe.crescendoDeviceInfo.index
                            ),
                            crescendo2DeviceInfo = VibeDeviceInfo(
                                    foundVibe.crescendo2DeviceInfo.available,
                                    foundVibe.crescendo2DeviceInfo.favorite,
                                    foundVibe.crescendo2DeviceInfo.index
                            ),
                            tenutoDeviceInfo = deviceInfo,
                            pocoDeviceInfo = VibeDeviceInfo(
                                    foundVibe.pocoDeviceInfo.available,
                                    foundVibe.pocoDeviceInfo.favorite,
                                    foundVibe.pocoDeviceInfo.index),
                            tenuto2DeviceInfo = VibeDeviceInfo(
                                    foundVibe.tenuto2DeviceInfo.available,
                                    foundVibe.tenuto2DeviceInfo.favorite,
                                    foundVibe.tenuto2DeviceInfo.index
                            ),
                            tenutoMiniDeviceInfo = VibeDeviceInfo(
                                    foundVibe.tenutoMiniDeviceInfo.available,
                                    foundVibe.tenutoMiniDeviceInfo.favorite,
                                    foundVibe.tenutoMiniDeviceInfo.index
                            ),
                            legatoDeviceInfo = VibeDeviceInfo(
                                    foundVibe.legatoDeviceInfo.available,
                                    foundVibe.legatoDeviceInfo.favorite,
                                    foundVibe.legatoDeviceInfo.index),
                            moltoDeviceInfo = VibeDeviceInfo(
                                    foundVibe.moltoDeviceInfo.available,
                                    foundVibe.moltoDeviceInfo.favorite,
                                    foundVibe.moltoDeviceInfo.index)
                    )
                }
            }
            // Only the merged list is passed to addAll; stored vibes missing from the download are
            // not touched here.
            repository.addAll(listToAdd.toList())
        }
    }

    /**
     * Subscribes to source only after the first item from dataReadySubject, so a deferred source
     * reads the repository after the initial data step, never before.
     */
    private fun <T> transformToWaitForInitialData(source: Single<T>): Single<T> {
        return dataReadySubject.firstOrError().flatMap { source }
    }

    /**
     * Used on later starts: stored vibes whose incoming binaryData is non-null and different get
     * that binary with favorite cleared and are saved at once, then the incoming list is cut to
     * vibes of devices that have no available vibe stored yet and given default favorites. Unlike
     * saveVibesKeepFavoritesAndBinary, fileId is compared here with case.
     */
    internal fun updateVibesForNewDevices(list: List<VibeModel>, device: MvDevice): List<VibeModel> {
        val oldVibes = repository.findAll()

        val listToAdd = list.toMutableList()
        // mapNotNull drops stored vibes with no incoming match, a null incoming binary or
        // unchanged binary, so changedBin holds only real binary changes.
        val changedBin =
                oldVibes.mapNotNull outter@{ oldVibe ->
                    list.find { t -> t.fileId == oldVibe.fileId }
                            ?.binaryData
                            ?.let {
                                if (it != oldVibe.binaryData) {
                                    oldVibe.copy(favorite = false, binaryData = it)
                                } else {
                                    null
                                }
                            }
                }
        repository.addAll(changedBin)
        // If any stored vibe is available for this device, every incoming vibe available for it is
        // dropped, even one also available for a device not yet stored. For example, an incoming
        // vibe available for CRESCENDO and TENUTO is removed when stored vibes already cover
        // CRESCENDO. filter takes a snapshot first, so removing from listToAdd while iterating
        // does not disturb the loop.
        if (oldVibes.any { it.crescendo2DeviceInfo.available }) {
            listToAdd
                    .filter { it.crescendo2DeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.crescendoDeviceInfo.available }) {
            listToAdd
                    .filter { it.crescendoDeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.tenutoDeviceInfo.available }) {
            listToAdd
                    .filter { it.tenutoDeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.pocoDeviceInfo.available }) {
            listToAdd
                    .filter { it.pocoDeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.tenuto2DeviceInfo.available }) {
            listToAdd
                    .filter { it.tenuto2DeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.tenutoMiniDeviceInfo.available }) {
            listToAdd
                    .filter { it.tenutoMiniDeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.legatoDeviceInfo.available }) {
            listToAdd
                    .filter { it.legatoDeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }
        if (oldVibes.any { it.moltoDeviceInfo.available }) {
            listToAdd
                    .filter { it.moltoDeviceInfo.available }
                    .forEach { listToAdd.remove(it) }
        }

        // Favorite counting restarts at zero over the remaining vibes only; the caller in init
        // saves the result.
        return setFavoritesForDefaultList(listToAdd, device)
    }

    /**
     * After the initial data is ready, CheckVibesUpdate downloads the vibes when the last update is
     * older than updateVibesTimer; the result is true when web data was saved.
     */
    override fun downloadUpdatedDataIfNeeded(): Single<Boolean> {
        // defer reads the app state anew on each subscription instead of once when this method is
        // called.
        return Single.defer {
            transformToWaitForInitialData(appStateDataProvider.getOne("oneAppStateId")
                    .flatMap { appState ->
                        CheckVibesUpdate(this)(appState)
                    })
        }!!
    }

    /**
     * defer postpones findAll until after readiness; a plain Single.just would read the repository
     * at call time, possibly before initial data was saved.
     */
    override fun getAll(): Single<List<VibeModel>> {
        return transformToWaitForInitialData(Single.defer { Single.just(repository.findAll()) })
    }

    /**
     * A wrong specification type throws at call time, not as an error inside the returned Single.
     */
    override fun getBy(specification: Specification): Single<List<VibeModel>> {
        if (specification !is VibeSpecifications) {
            throw IllegalArgumentException("VibeDataProvider can process only VibeSpecifications")
        }
        return transformToWaitForInitialData(Single.defer { Single.just(repository.query(specification)) })
    }

    override fun saveListRemoveSpecification(): Specification {
        return VibeSpecifications.NotCustomOnlySpecification
    }

    /**
     * Unlike the reads, removal is not held for the initial load and runs at once.
     */
    override fun remove(specification: Specification) {
        repository.remove(specification)
    }

    @SuppressLint("CheckResult")
    override fun getOne(id: String): Single<VibeModel> {
        // The Single from cachedWithId is only subscribed to once the initial data step has
        // signalled.
        return transformToWaitForInitialData(cachedWithId(id))
    }

    // Marks the first 12 available vibes of each device type as favorites
    fun setFavoritesForDefaultList(list: List<VibeModel>, deviceType: MvDevice): List<VibeModel> {
        // One counter per device counts favorites given so far. A vibe available for a device
        // while that counter is below 12 becomes a favorite there with index equal to the counter,
        // and otherwise gets false and -1 without using up a slot. The top-level index and
        // favorite copy the slot of deviceType. Example with 15 vibes all available for CRESCENDO
        // and deviceType CRESCENDO: vibes 0 to 11 get favorite true and index 0 to 11, and vibes
        // 12 to 14 get false and -1.
        val listParam = list.toMutableList()
        var crescendoCount = 0
        var crescendo2Count = 0
        var tenutoCount = 0
        var pocoCount = 0
        var tenuto2Count = 0
        var tenutoMiniCount = 0
        var legatoCount = 0
        var moltoCount = 0


        // All eight need-favorite flags are fixed before any counter changes for this vibe, so
        // both the top-level and per-device values see the same counts.
        listParam.forEachIndexed { index, vibe ->
            val crescendoNeedFav = vibe.crescendoDeviceInfo.available && crescendoCount < 12
            val crescendo2NeedFav = vibe.crescendo2DeviceInfo.available && crescendo2Count < 12
            val tenutoNeedFav = vibe.tenutoDeviceInfo.available && tenutoCount < 12
            val pocoNeedFav = vibe.pocoDeviceInfo.available && pocoCount < 12
            val tenuto2NeedFav = vibe.tenuto2DeviceInfo.available && tenuto2Count < 12
            val tenutoMiniNeedFav = vibe.tenutoMiniDeviceInfo.available && tenutoMiniCount < 12
            val legatoNeedFav = vibe.legatoDeviceInfo.available && legatoCount < 12
            val moltoNeedFav = vibe.moltoDeviceInfo.available && moltoCount < 12
            // deviceIndex has to be read before the counters are incremented in the copy below. It then
            // equals the index given to the chosen device's info. REMOTE always gets -1.
            val deviceIndex = when (deviceType) {
                MvDevice.CRESCENDO -> {
                    if(crescendoNeedFav) {
                        crescendoCount
                    } else {
                        -1
                    }
                }
                MvDevice.CRESCENDO_2 -> {
                    if(crescendo2NeedFav) {
                        crescendo2Count
                    } else {
                        -1
                    }
                }
                MvDevice.TENUTO -> {
                    if(tenutoNeedFav) {
                        tenutoCount
                    } else {
                        -1
                    }
                }
                MvDevice.POCO -> {
                    if(pocoNeedFav) {
                        pocoCount
                    } else {
                        -1
                    }
                }
                MvDevice.TENUTO_2 -> {
                    if(tenuto2NeedFav) {
                        tenuto2Count
                    } else {
                        -1
                    }
                }
                MvDevice.TENUTO_MINI -> {
                    if(tenutoMiniNeedFav) {
                        tenutoMiniCount
                    } else {
                        -1
                    }
                }
                MvDevice.LEGATO -> {
                    if (legatoNeedFav) {
                        legatoCount
                    } else {
                        -1
                    }
                }
                MvDevice.MOLTO -> {
                    if (moltoNeedFav) {
                        moltoCount
                    } else {
                        -1
                    }
                }
                MvDevice.REMOTE -> {
                    -1
                }
            }
            // REMOTE has no device slot, so its vibes never become top-level favorites.
            val needFav = when (deviceType) {
                MvDevice.CRESCENDO -> {
                    crescendoNeedFav
                }
                MvDevice.CRESCENDO_2 -> {
                    crescendo2NeedFav
                }
                MvDevice.TENUTO -> {
                    tenutoNeedFav
                }
                MvDevice.POCO -> {
                    pocoNeedFav
                }
                MvDevice.TENUTO_2 -> {
                    tenuto2NeedFav
                }
                MvDevice.TENUTO_MINI -> {
                    tenutoMiniNeedFav
                }
                MvDevice.LEGATO ->{
                    legatoNeedFav
                }
                MvDevice.MOLTO -> {
                    moltoNeedFav
                }
                MvDevice.REMOTE -> {
                    false
                }
            }
            // Each counter is raised only inside its own device's argument, so evaluation order
            // among the eight infos cannot change another device's index.
            listParam[index] = vibe.copy(
                    index = deviceIndex,
                    favorite = needFav,
                    tenutoDeviceInfo = VibeDeviceInfo(
                            vibe.tenutoDeviceInfo.available,
                            tenutoNeedFav,
                            if (tenutoNeedFav) {
                                // The value before the increment is stored: with tenutoCount at 3
                                // this stores 3 and leaves the counter at 4.
                                tenutoCount++
                                tenutoCount - 1
                            } else {
                                -1
                            }
                    ),
                    crescendoDeviceInfo = VibeDeviceInfo(
                            vibe.crescendoDeviceInfo.available,
                            crescendoNeedFav,
                            if (crescendoNeedFav) {
                                crescendoCount++
                                crescendoCount - 1
                            } else {
                                -1
                            }
                    ),
                    crescendo2DeviceInfo = VibeDeviceInfo(
                            vibe.crescendo2DeviceInfo.available,
                            crescendo2NeedFav,
                            if (crescendo2NeedFav) {
                                crescendo2Count++
                                crescendo2Count - 1
                            } else {
                                -1
                            }
                    ),
                    pocoDeviceInfo = VibeDeviceInfo(
                            vibe.pocoDeviceInfo.available,
                            pocoNeedFav,
                            if (pocoNeedFav) {
                                pocoCount++
                                pocoCount - 1
                            } else {
                                -1
                            }
                    ),
                    tenuto2DeviceInfo = VibeDeviceInfo(
                            vibe.tenuto2DeviceInfo.available,
                            tenuto2NeedFav,
                            if (tenuto2NeedFav) {
                                tenuto2Count++
                                tenuto2Count - 1
                            } else {
                                -1
                            }
                    ),
                    tenutoMiniDeviceInfo = VibeDeviceInfo(
                            vibe.tenutoMiniDeviceInfo.available,
                            tenutoMiniNeedFav,
                            if (tenutoMiniNeedFav) {
                                tenutoMiniCount++
                                tenutoMiniCount - 1
                            } else {
                                -1
                            }
                    ),
                    legatoDeviceInfo = VibeDeviceInfo(
                            vibe.legatoDeviceInfo.available,
                            legatoNeedFav,
                            if (legatoNeedFav) {
                                legatoCount++
                                legatoCount - 1
                            } else {
                                -1
                            }
                    ),
                    moltoDeviceInfo = VibeDeviceInfo(
                            vibe.moltoDeviceInfo.available,
                            moltoNeedFav,
                            if (moltoNeedFav) {
                                moltoCount++
                                moltoCount - 1
                            } else {
                                -1
                            }
                    ))

        }

        // Returns a read-only copy of the rebuilt list.
        return listParam.toList()
    }

    /**
     * Not held for the initial load; favorites are recomputed from the initial data source, not
     * from stored vibes, and a null device falls back to CRESCENDO.
     */
    override fun setFavoritesForDefaultVibes(device: MvDevice?): Single<List<VibeModel>> {
        return initialVibeDataSource
                .map { setFavoritesForDefaultList(it, device ?: MvDevice.CRESCENDO) }
                .saveListOnSuccess()
    }

    /**
     * The add runs inside defer, so it happens only after readiness and again on every
     * subscription, and the same vibe object is emitted back.
     */
    override fun create(vibe: VibeModel): Single<VibeModel> {
        return transformToWaitForInitialData(Single.defer {
            repository.add(vibe)
            Single.just(vibe)
        })
    }
}
