/*
 * Builds a KFunction for a lambda from the Kotlin Metadata annotation on its class. It returns
 * null when the annotation is absent or data1 is empty.
 */
package app.reflect.jvm

import f9.b_2
import f9.i0_2
import f9.j_2
import ha.g_2
import ja.e_2
import ja.i_2
import kotlin.Metadata
import kotlin.reflect.KFunction

/**
 * @return a reflection facade to get information about members of the lambda expression.
 */
public fun <R> reflectLambda(lambda : Function<R>) : KFunction<R>?
{
    val metadata = lambda.javaClass.getAnnotation(Metadata::class.java)
        ?: return null

    val data1 = metadata.data1
    if (data1.isEmpty()) return null

    val (nameResolver, package_) = i_2.j(data1, metadata.data2)

    // The infix and binds tighter than !=, so this is (8 and extraInt) != 0, which tests that
    // single bit.
    val isLambda = 8 and metadata.extraInt != 0

    val container = e_2(metadata.metadataVersion, isLambda)

    val getTypeTable = { package_.o0() }

    val descriptor = i0_2.h(
            lambda.javaClass, package_, nameResolver, g_2(getTypeTable()), container
    ) { deserializer, function -> deserializer.j(function) }

    return j_2(b_2.i, descriptor) as KFunction<R>
}
