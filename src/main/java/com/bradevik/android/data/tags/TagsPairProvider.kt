/*
 * Serves tag pairs from a local repository, seeding it once from bundled defaults and refreshing
 * it from the network when it is stale. On construction it reads the single app state record and,
 * if tags were never updated, saves the default list and marks the state DefaultDataSet. On
 * success or error it then pushes a readiness signal into dataReadySubject. Reads and downloads
 * wait for that signal, so they never run before seeding has finished. The lastTagsUpdateTime
 * field of the app state records which source last filled the repository and when.
 */
package com.bradevik.android.data.tags

import io.reactivex.Single
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.appstate.DataUpdateState
import com.bradevik.android.data.appstate.updateTagsTimer
import com.bradevik.android.data.database.Repository
import com.bradevik.android.data.network.NetworkService
import io.reactivex.subjects.BehaviorSubject
import logging.DebugLog
import schedulers.SchedulersFacade

class TagsPairProvider(
    private val networkService: NetworkService,
    repository: Repository<TagPair>,
    private val appStateDataProvider: AbstractProvider<AppStateModel>,
    defaultTagsSingle: Single<List<TagPair>>,
    schedulerFacade: SchedulersFacade
) : AbstractProvider<TagPair>(repository) {

    /**
     * A BehaviorSubject replays its latest value, so callers that subscribe after seeding has
     * finished still pass straight through.
     */
    private val dataReadySubject : BehaviorSubject<Any> = BehaviorSubject.create()

    init {
        // install default json for TagPair
        appStateDataProvider.getOne("oneAppStateId")
            .flatMap { oneAppState ->
                if (oneAppState.lastTagsUpdateTime == DataUpdateState.NeverUpdated)
                // first time so we load it from provided values
                    defaultTagsSingle.saveListOnSuccess()
                        .flatMap { appStateDataProvider.update(oneAppState.copy(lastTagsUpdateTime = DataUpdateState.DefaultDataSet)) }
                        .map {
                            DebugLog.d("tags updated from local files")
                            Any()
                        }
                else {
                    DebugLog.d("tags not updated from local files")

                    Single.just(Any())
                }
            }
            .subscribeOn(schedulerFacade.io())
            .subscribe({ dataReadySubject.onNext(it)}, {
                // Readiness is signalled even on failure, so gated reads are not blocked forever.
                DebugLog.logError(it)
                dataReadySubject.onNext(Any())
            })
    }

    // Delays the source until the initial data has been installed
    private inline fun <T> transformToWaitForInitialData(source: Single<T>) : Single<T> = dataReadySubject.firstOrError().flatMap { source }

    override fun downloadUpdatedDataIfNeeded(): Single<Boolean> {
        // The defer call means the app state is read only when subscribed, after seeding, rather
        // than when this method is called.
        return transformToWaitForInitialData(Single.defer { transformToWaitForInitialData(appStateDataProvider.getOne("oneAppStateId")
            .flatMap { oneAppState ->
                if (oneAppState.lastTagsUpdateTime is DataUpdateState.Updated &&
                    (oneAppState.lastTagsUpdateTime as DataUpdateState.Updated).time + updateTagsTimer >= System.currentTimeMillis()
                ) {
                    Single.just(false)
                } else {
                    // The update time is stored only after the downloaded list has been saved, so
                    // a failed save leaves the data stale and it is retried on the next call.
                    networkService.getTags().map { it.data }.saveListOnSuccess()
                        .flatMap { appStateDataProvider.update(oneAppState.copy(lastTagsUpdateTime = DataUpdateState.Updated(System.currentTimeMillis()))) }
                        .map {
                            DebugLog.d("tags updated from web")
                            true
                        }
                }
            }) }!!)
    }

    /**
     * The defer call makes findAll run when subscribed, after the default tags have been
     * installed.
     */
    override fun getAll(): Single<List<TagPair>> = transformToWaitForInitialData(Single.defer { Single.just(repository.findAll()) })

    override fun remove(specification: Specification) {
        throw NotImplementedError("Method remove not implemented inside TagsPairProvider")
    }

    override fun getBy(specification: Specification): Single<List<TagPair>> {
        // TODO is never better option?
        return Single.never()
    }

    override fun getOne(id: String): Single<TagPair> {
        return transformToWaitForInitialData(cachedWithId(id))
    }
}
