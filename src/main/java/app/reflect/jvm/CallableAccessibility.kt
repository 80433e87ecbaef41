/*
 * Checks whether every Java reflection member behind a Kotlin callable is accessible. The
 * callable's kind decides which field, getter, setter, method or constructor gets checked, and a
 * member that resolves to null counts as accessible.
 */
package app.reflect.jvm

import f9.i0_2
import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty

/**
 * @param callable : callable object for get accessible properties
 * @return true if all fields are accessible, false otherwise
  */
public fun isAccessible(callable: KCallable<*>) : Boolean
{
    // The ?: operator binds tighter than &&, so each lookup in a branch falls back to true on its
    // own. Any callable kind not matched here throws UnsupportedOperationException.
    return when(callable)
    {
        is KMutableProperty<*> ->
        {
            // KMutableProperty is a subtype of KProperty, so this branch must stay above the
            // KProperty one; otherwise a mutable property's setter would never be checked.
            javaField(callable)?.isAccessible ?: true &&
            javaGetter(callable)?.isAccessible ?: true &&
            javaSetter(callable)?.isAccessible ?: true
        }
        is KProperty<*> ->
        {
            javaField(callable)?.isAccessible ?: true &&
            javaGetter(callable)?.isAccessible ?: true
        }
        is KMutableProperty.Setter<*> ->
        {
            javaField(callable.property)?.isAccessible ?: true &&
            javaMethod(callable)?.isAccessible    ?: true
        }
        is KProperty.Getter<*> ->
        {
            javaField(callable.property)?.isAccessible ?: true &&
            javaMethod(callable)?.isAccessible    ?: true
        }
        is KFunction<*> ->
        {
            javaMethod(callable)?.isAccessible ?: true &&
            // The member behind the default caller must be accessible too
            i0_2.b(callable)?.o()?.c()?.let { (it as? AccessibleObject)?.isAccessible } ?: true &&
            javaConstructor(callable)?.isAccessible ?: true
        }
        else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
    }
}
