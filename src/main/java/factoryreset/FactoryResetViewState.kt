/*
 * Immutable reset screen state; the defaults mean neither finished nor failed.
 */
package factoryreset

data class FactoryResetViewState(val finished: Boolean = false,
                                 val error: Throwable? = null)
