/*
 * Declares a coroutine context element that exposes active state and a cancellation exception, and
 * that registers completion callbacks returning a CompletionHandle.
 */
package coroutines.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

interface Job : CoroutineContext.Element {
    val isActive: Boolean
    val cancellationException: CancellationException

    fun invokeOnCompletion(onCancelling: Boolean = false, invokeImmediately: Boolean = true, handler: (Throwable) -> Unit): CompletionHandle
    companion object Key : CoroutineContext.Key<Job>
}
