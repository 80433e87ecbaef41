package coroutines.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Unset, empty or "on" enables the scheduler and "off" disables it; any other value throws when
 * this file's state is first initialized.
 */
private val defaultDispatcher = kotlinx.coroutines.internal.v_2.d("kotlinx.coroutines.scheduler").let {
    when (it) {
        "", "on" -> true
        "off" -> false
        null -> true
        else -> error("System property 'kotlinx.coroutines.scheduler' has unrecognized value '$it'")
    }
}

/**
 * The choice is fixed once at initialization, so changing the property later has no effect.
 */
internal fun defaultDispatcher(): CoroutineDispatcher =
        if (defaultDispatcher) kotlinx.coroutines.scheduling.b_2.l else SharedPoolDispatcher.instance

internal fun CoroutineContext.coroutineName(): String? {
    if (!DebugSettings.isEnabled) {
        return null
    }
    // Coroutine name is only included when a CoroutineId is present in the context
    val id = get(CoroutineId) ?: return null
    // Name can be overridden with CoroutineName. Otherwise "coroutine" is used
    val name = get(CoroutineName)?.name ?: "coroutine"
    return "$name#${id.id}"
}

/**
 * The starting frame is checked for a boundary but is never returned itself; only a caller frame
 * can match.
 */
internal fun findJobFrame(frame: CoroutineStackFrame): UndispatchedFrame<*>? {
    var current: CoroutineStackFrame = frame
    // Walks the caller frames until an undispatched frame is found; a suspend boundary ends the search
    do {
        if (current is SuspendBoundary) {
            return null
        }
        current = current.callerFrame ?: return null
    } while (current !is UndispatchedFrame<*>)
    return current as UndispatchedFrame<*>
}

internal fun Continuation<*>.probeUndispatchedCoroutine(context: CoroutineContext, value: Any?): UndispatchedFrame<*>? {
    val stackFrame = this as? CoroutineStackFrame ?: return null
    // Only contexts carrying the undispatched marker have an undispatched frame to look for
    if (context[UndispatchedMarker] == null) return null
    val frame = findJobFrame(stackFrame)
    // The context is saved only when a frame is found.
    frame?.saveContext(context, value)
    return frame
}
