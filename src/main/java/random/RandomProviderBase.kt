package random

import java.util.Random

/**
 * A [RandomSource] that draws from the [Random] its subclass provides.
 */
abstract class RandomProviderBase : RandomSource() {

    /** The [Random] the numbers come from. */
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}
