package state

import model.State
import source.ValueSource

/**
 * Exposes a [State] for a [ValueSource].
 *
 * @see ValueSource
 * @see State
 */
interface StateSource : ValueSource {

    /** The current state. */
    val state: State
}
