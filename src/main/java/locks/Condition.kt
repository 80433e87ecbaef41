package locks

/**
 * Value supplier that also reports whether it is ready.
 *
 * @param T supplied value type.
 * @see Predicate
 */
internal interface Condition<T> : () -> T {

    /** True when the condition has been satisfied. */
    fun isReady(): Boolean
}
