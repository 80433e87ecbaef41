/*
 * Backs the SchedulersFacade calls with RxJava's shared io pool and RxAndroid's main-thread
 * scheduler, so callers depend only on the interface.
 */
package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AndroidSchedulerFacade : SchedulersFacade {
    override fun io(): Scheduler = Schedulers.io()
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
