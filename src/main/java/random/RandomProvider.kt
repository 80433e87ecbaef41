package random

import java.util.Random

/**
 * Thread-local [Random] holder.
 *
 * @see RandomProviderBase
 * @see java.util.Random
 */
class RandomProvider : RandomProviderBase() {

    /** Holds one [Random] per thread. */
    private val implStorage = object : ThreadLocal<Random>() {
        // Each thread gets its own Random on its first get(), so no instance is ever shared across
        // threads.
        override fun initialValue(): Random = Random()
    }

    /**
     * Provides the random instance for the current thread.
     *
     * @see implStorage
     */
    override val random: Random get() = implStorage.get()
}
