package app.pipeline

/**
 * The type parameter binds an outcome to one PipelineState subtype.
 */
abstract class Outcome<S : PipelineState>
