package locks

/**
 * Factory for lazy values, memoized functions and caches.
 *
 * @see Condition
 * @see LazyValue
 */
internal interface ConcurrencyFactory {

    /** Creates a [Condition] from [setup], [enabled] and [disabled]. */
    fun <T> observable(
        setup: () -> T,
        enabled: (Boolean) -> T,
        disabled: (T) -> Unit
    ): Condition<T>

    /** Creates a [Predicate] memoizing [generator]. */
    fun <K, V> memoizeMap(generator: (K) -> V): Predicate<K, V>

    /** Creates a [Memoized] wrapper around [creator]. */
    fun <K, V> memoize(creator: (K) -> V): Memoized<K, V>

    /** Creates an [AtomicMap]. */
    fun <K, V> concurrentMap(): AtomicMap<K, V>

    /** Creates a [ConcurrentSet]. */
    fun <K, V> concurrentSet(): ConcurrentSet<K, V>

    /** Returns a value obtained from [default]. */
    fun <V> value(default: () -> V): V

    /** Creates a [LazyValue] from [initializer]. */
    fun <V> lazy(initializer: () -> V): LazyValue<V?>

    /** Creates a [Condition] from [deferred]. */
    fun <V> deferred(deferred: () -> V): Condition<V?>

    /** Creates a [Condition] from [initializer] and [fallback]. */
    fun <T : Any> atomic(initializer: () -> T, fallback: T): Condition<T?>
}
