package app.pipeline

abstract class Reducer<D, I> {
    /**
     * Returns the next state built from the current state and one input.
     */
    abstract fun reduce(state: D, input: I): D
}
