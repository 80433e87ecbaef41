/*
 * Sends an uncaught coroutine exception to every CoroutineExceptionHandler that ServiceLoader
 * finds, then always to the current thread's uncaught exception handler.
 */
package coroutines.core

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private val exceptionHandlers = ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader)
    .iterator().asSequence().toList()

internal fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
    for (handler in exceptionHandlers) {
        try {
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            // A handler that throws does not stop the loop; its failure is wrapped with the
            // original exception and sent to the thread's handler.
            Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, wrapHandlerException(exception, t)) }
        }
    }
    Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
}
