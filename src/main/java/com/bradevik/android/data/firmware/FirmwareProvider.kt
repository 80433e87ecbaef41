/*
 * Supplies firmware lists through the AbstractProvider contract. getAll fetches a collection from
 * the network service, flattens it into a list and passes that list through saveListOnSuccess.
 * getBy reads from the repository, and getOne delegates to cachedWithId. Removal is not supported.
 */
package com.bradevik.android.data.firmware

import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.database.Repository
import com.bradevik.android.data.network.NetworkService

import io.reactivex.Observable
import io.reactivex.Single
import schedulers.SchedulersFacade

class FirmwareProvider(private val networkService: NetworkService,
                       private val schedulerFacade: SchedulersFacade,
                       repository: Repository<Firmware>) : AbstractProvider<Firmware>(repository){

    /**
     * Subscription runs on the io scheduler and results are delivered on the ui scheduler, so
     * downstream operators run on the ui side.
     */
    private fun downloadFirmwareList() : Single<FirmwareCollection>{
        return networkService.getFirmwaresJSONData()
            .subscribeOn(schedulerFacade.io())
            .observeOn(schedulerFacade.ui())

    }

    /**
     * Always throws NotImplementedError, so callers must not remove firmware through this
     * provider.
     */
    override fun remove(specification: Specification) {
        throw NotImplementedError("Method remove not implemented inside FirmwareProvider")
    }

    override fun getAll(): Single<List<Firmware>> {
        // Each collection is split into single items and gathered again by toList, which yields a
        // Single of the plain list. An empty collection gives an empty list.
        return downloadFirmwareList().flatMapObservable {
            Observable.fromIterable(it.data)
        }.toList().saveListOnSuccess()
    }

    override fun getBy(specification: Specification): Single<List<Firmware>> {
        return Single
            .defer {
                val firmwares = repository.query(specification)
                if (firmwares.isEmpty().not()) {
                    Single.just(firmwares)
                } else{
                    // An empty query result becomes an error rather than an empty list, so
                    // subscribers must handle onError when nothing matches.
                    Single.error(Throwable("No firmware found by $specification"))
                }
            }
    }

    override fun getOne(id: String): Single<Firmware> {
       return cachedWithId(id)
    }

}
