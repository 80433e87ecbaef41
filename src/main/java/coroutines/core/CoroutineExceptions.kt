package coroutines.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Hands the exception to the context's handler, falling back to the global handlers.
internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Invoke an exception handler from the context if present
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            // Returning here skips the global handlers.
            return
        }
    } catch (t: Throwable) {
        // A throwing context handler sends the wrapped exception to the global handlers instead.
        handleUncaughtException(context, wrapHandlerException(exception, t))
        return
    }
    // If a handler is not present in the context, fall back to the global handlers
    handleUncaughtException(context, exception)
}

/**
 * Wraps exception thrown from [CoroutineExceptionHandler]
 */
internal fun wrapHandlerException(exception: Throwable, suppressed: Throwable): Throwable {
    // The handler's exception becomes the cause and the original exception is added as suppressed
    if (exception === suppressed) return exception
    // For example, if a handler throws X while handling Y, the result is a RuntimeException with
    // cause X and Y suppressed.
    val handledException = RuntimeException("Exception while trying to handle coroutine exception", suppressed)
    handledException.addSuppressed(exception)
    return handledException
}
