package app.pipeline

/**
 * The type parameter binds an outcome to one State subtype.
 */
abstract class Outcome<S : State>
