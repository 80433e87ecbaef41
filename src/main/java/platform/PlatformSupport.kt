package platform

import random.RandomProvider
import random.RandomSource

/**
 * What the platform supplies to [RandomSource.Default].
 */
class PlatformSupport {

    /** A random source with one [java.util.Random] per thread. */
    fun defaultRandom(): RandomSource = RandomProvider()

    companion object {
        val instance = PlatformSupport()
    }
}
