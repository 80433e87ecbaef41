package app.pipeline

abstract class Pipeline<S : State, I: Input> {
    /**
     * process always runs before value is read. value sees the input only through process.
     */
    fun update(input: I): S {
        process(input)
        return value
    }

    protected abstract fun process(input: I)

    abstract val value: S
}
