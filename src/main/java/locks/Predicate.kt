package locks

/**
 * Function from [P] to [R] that can also test an input.
 *
 * @param P input type.
 * @param R result type.
 * @see Condition
 */
internal interface Predicate<P, R> : (P) -> R {

    /** Tests [p]. */
    fun test(p: P): Boolean
}
