package random

import platform.PlatformSupport
import java.io.Serializable

/**
 * Source of random integers.
 */
abstract class RandomSource {

    /** Provides the next random integer. */
    abstract fun nextInt(): Int

    /** Default random source that delegates to the platform's source. */
    companion object Default : RandomSource(), Serializable {

        /** Platform source that backs the default source. */
        private val defaultRandom: RandomSource = PlatformSupport.instance.defaultRandom()

        /**
         * Every call forwards to the platform source, which is fetched once when this companion is
         * initialised.
         */
        override fun nextInt(): Int {
            return defaultRandom.nextInt()
        }
    }
}
