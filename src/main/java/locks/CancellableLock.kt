package locks

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Wraps a lock to check for cancellation while waiting.
 *
 * Edge cases: interruption routes to [interruptedExceptionHandler].
 *
 * @param lock underlying lock.
 * @property checkCancelled invoked while waiting.
 * @property interruptedExceptionHandler invoked on interrupt.
 * @see LockWrapper
 * @see TimeUnit.MILLISECONDS
 */
internal class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit,
) : LockWrapper(lock) {

    /** Convenience path that provisions a [ReentrantLock] automatically. */
    internal constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    /**
     * Acquires the lock while periodically polling for cancellation.
     *
     * Units: uses 50 ms polling intervals between [checkCancelled] invocations.
     * Edge cases: exits when interrupted and routes to [interruptedExceptionHandler].
     */
    override fun lock() {
        // The try encloses the whole loop, so an interrupt during any attempt ends the wait. If
        // the handler returns normally, lock() returns without the lock held.
        try {
            /* Checks every 50 ms instead of blocking indefinitely */
            while (!delegate.tryLock(50, TimeUnit.MILLISECONDS)) {
                // This runs after each failed 50 ms attempt. Throwing from it is the way to
                // abandon the wait, and the exception propagates out of lock().
                checkCancelled.run()
            }
        } catch (interruptedException: InterruptedException) {
            interruptedExceptionHandler(interruptedException)
        }
    }
}
