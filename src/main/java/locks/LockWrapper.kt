package locks

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Wraps a [Lock] and exposes the [Lockable] contract.
 *
 * Units: delegates directly to the underlying lock.
 * Edge cases: caller must manage [unlock] with [lock] pairs.
 *
 * @param lock backing lock implementation.
 * @see CancellableLock
 */
internal open class LockWrapper(
    lock: Lock = ReentrantLock()
) : Lockable {

    /** Backing lock implementation. */
    protected val delegate: Lock = lock

    /** Releases the lock. */
    override fun unlock() {
        // For a ReentrantLock, calling this from a thread that does not hold the lock throws
        // IllegalMonitorStateException.
        delegate.unlock()
    }

    /** Acquires the lock. */
    override fun lock() {
        // This blocks until the lock is acquired, with no cancellation check and ignoring
        // interrupts. CancellableLock overrides it to poll instead.
        delegate.lock()
    }
}
