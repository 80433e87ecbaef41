package locks

import kotlin.reflect.KProperty

/**
 * Convenience delegate to forward reads to a [Condition].
 *
 * Edge cases: calls to [Condition.invoke] may be expensive or synchronized.
 *
 * @param T condition payload type.
 * @param receiverReference object that owns the delegated property.
 * @param p property being delegated.
 * @return the value returned by [Condition.invoke].
 * @see Condition
 */
internal inline operator fun <T> Condition<out T>.getValue(
    receiverReference: Any?,
    p: KProperty<*>
): T = invoke()

/**
 * Convenience delegate to forward reads to a [LazyValue].
 *
 * Edge cases: laziness and thread-safety follow [LazyValue].
 *
 * @param T delayed payload type.
 * @param receiverReference object that owns the delegated property.
 * @param p property being delegated.
 * @return the delayed value.
 * @see LazyValue
 */
internal inline operator fun <T> LazyValue<out T>.getValue(
    receiverReference: Any?,
    p: KProperty<*>
): T = value
