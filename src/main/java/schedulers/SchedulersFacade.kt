package schedulers

import io.reactivex.Scheduler

/**
 * The schedulers the app's streams run on: [io] for blocking work, [ui] for the main thread.
 */
interface SchedulersFacade {
    fun io(): Scheduler
    fun ui(): Scheduler
}
