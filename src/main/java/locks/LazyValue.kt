package locks

/**
 * A value that is computed when it is first read.
 *
 * @param T value type.
 */
internal interface LazyValue<T> {

    /** The value. */
    val value: T
}
