package app.reflect.jvm

import f9.a0_2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * Computes the erasure of the specified classifier.
  */
public fun classifierErasure(classifier: KClassifier) : KClass<*>
{
    // A class erases to itself and a type parameter to one of its bounds. Any other classifier
    // throws a0_2.
    return when(classifier)
    {
        is KClass<*> -> classifier
        is KTypeParameter ->
        {
            val upperBounds = classifier.upperBounds
            // A type parameter can have many upper bounds, but only one of them can be a class,
            // and that is the one which needs to be used.
            val bound = upperBounds.firstOrNull {
                // For T : Runnable, Number this picks Number. For T : Runnable alone it falls back
                // to Runnable.
                val classDescriptor = (it as KTypeImpl).e().Y0().A() as? l9.c_2
                classDescriptor != null &&
                    classDescriptor.s() != ClassKind.INTERFACE &&
                    classDescriptor.s() != ClassKind.ANNOTATION_CLASS
            } ?: upperBounds.firstOrNull()
            // With no bounds the result is Any. A bound that is itself a type parameter recurses
            // through typeErasure.
            bound?.let { typeErasure(it) } ?: Any::class
        }
        else -> throw a0_2("Cannot calculate JVM erasure for type: $classifier")
    }
}

/**
 * Computes the erasure of the specified type.
 */
public fun typeErasure(type: KType) : KClass<*>
{
    val classifier = type.classifier
    // A type without a classifier throws instead of erasing.
    return classifier?.let { classifierErasure(it) } ?: throw a0_2("Cannot calculate JVM erasure for type: $type")
}
