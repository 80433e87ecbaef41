/*
 * Folds an input into a state and returns the next state.
 */
package app.pipeline

interface Reducer<D, I> {
    fun reduce(state: D, input: I): D
}
