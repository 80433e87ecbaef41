package app.reflect.jvm

import f9.i0_2
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty

/**
 * @return Java constructor for this Kotlin function.
 */
fun <T> javaConstructor(callable: KFunction<T>) : Constructor<T>?
{
    // Null when there is no caller member or it is not a Constructor. The cast does not check T.
    return i0_2.b(callable)?.m()?.c() as? Constructor<T>
}

/**
 * @return Java field of this Kotlin property.
  */
fun javaField(callable: KProperty<*>) : Field?
{
    return i0_2.d(callable)?.y()
}

/**
 * @return Java method of this Kotlin property getter.
 */
fun javaGetter(callable: KProperty<*>) : Method?
{
    // The getter resolves through the function lookup and yields null when it has no Java method.
    return javaMethod(callable.getter)
}

/**
 * @return Java method of this Kotlin function.
 */
fun javaMethod(callable: KFunction<*>) : Method?
{
    // Same lookup as javaConstructor. A constructor member gives null here.
    return i0_2.b(callable)?.m()?.c() as? Method
}

/**
 * @return Java method of this Kotlin property setter.
 */
fun javaSetter(callable: KMutableProperty<*>) : Method?
{
    return javaMethod(callable.setter)
}
