package app.pipeline

abstract class Pipeline<S : PipelineState, I: PipelineInput> {
    /**
     * prepare always runs before create. create sees the input only through prepare.
     */
    fun run(input: I): S {
        prepare(input)
        return create()
    }

    protected abstract fun prepare(input: I)

    abstract fun create(): S
}
