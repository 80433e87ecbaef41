/*
 * Base class for dispatchers that sit in a coroutine context as its ContinuationInterceptor.
 * Subclasses supply dispatch and may override isDispatchNeeded, which returns true by default.
 */
package coroutines.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class CoroutineDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Marked final, so subclasses cannot change how continuations are wrapped, and the cast on
     * release relies on that.
     */
    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            kotlinx.coroutines.internal.d_2(this, continuation)

    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // Unconditional cast is safe here: only continuations created by interceptContinuation are released here
        (continuation as kotlinx.coroutines.internal.d_2<*>).n()
    }

    /**
     * Both supertypes provide get and minusKey, so Kotlin requires picking one.
     * ContinuationInterceptor's versions also resolve polymorphic keys such as Key below.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
            super<ContinuationInterceptor>.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
            super<ContinuationInterceptor>.minusKey(key)

    override fun toString(): String = "$simpleClassName@$hexAddress"

    /**
     * Key uses ContinuationInterceptor as its base key with a safe cast, so a lookup by
     * CoroutineDispatcher returns null when the context's interceptor is of another type.
     */
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
            ContinuationInterceptor,
            { it as? CoroutineDispatcher })
}
