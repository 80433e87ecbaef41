package locks

/**
 * No-op [Lockable] for single-threaded code paths.
 *
 * Units: no blocking.
 * Edge cases: does not protect multi-threaded access.
 *
 * @see Lockable
 */
internal object NoOpLock : Lockable {

    /** Does not acquire a lock. */
    override fun lock() {
        // Does nothing
    }

    /** Does not release a lock. */
    override fun unlock() {
        // Does nothing
    }
}
