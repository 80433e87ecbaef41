package locks

/**
 * Minimal lock interface.
 *
 * Units: reentrant semantics depend on the delegate.
 * Edge cases: always pair [lock] with [unlock].
 *
 * @see LockWrapper
 */
internal interface Lockable {

    /** Releases the lock. */
    fun unlock()

    /** Acquires the lock. */
    fun lock()

    /** Companion factories for lock creation. */
    companion object {

        /**
         * Creates a [CancellableLock] when both arguments are given, else a plain [LockWrapper].
         *
         * Units: [checkCancelled] is invoked roughly every 50 ms while waiting.
         * Edge cases: an [InterruptedException] routes to [interruptedHandler].
         *
         * @param checkCancelled optional cancellation check run while waiting.
         * @param interruptedHandler optional handler for interruption.
         */
        fun create(
            checkCancelled: Runnable?,
            interruptedHandler: ((InterruptedException) -> Unit)?,
        ): LockWrapper {
            // Both arguments must be non-null. If only one is given, it is ignored and a plain
            // LockWrapper without cancellation is returned.
            return if (checkCancelled != null && interruptedHandler != null) {
                // Each branch backs its wrapper with a new ReentrantLock, so every call yields an
                // independent lock.
                CancellableLock(checkCancelled, interruptedHandler)
            } else {
                LockWrapper()
            }
        }
    }
}
