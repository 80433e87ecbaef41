/*
 * Walks from an inline class type down to the type it finally wraps, following underlying
 * properties or underlying supertypes recursively. It returns null when a type constructor repeats
 * or any step cannot resolve. Nullability is carried down, so a nullable wrapper over a non-null
 * underlying type gives a nullable result.
 */
package app.types

import app.types.model.KotlinTypeMarker
import app.types.model.SimpleTypeMarker
import app.types.model.TypeConstructorMarker

/**
 * Each call starts with a fresh visited set, so cycle detection covers a single resolution only.
 */
fun TypeSystemContext.resolveUnderlyingType(inlineClassType: KotlinTypeMarker) =
    resolveUnderlyingTypeRecursive(inlineClassType, hashSetOf())

private fun TypeSystemContext.resolveUnderlyingTypeRecursive(
    inlineClassType: KotlinTypeMarker,
    visited: HashSet<TypeConstructorMarker>
): KotlinTypeMarker? {
    val type = inlineClassType.typeConstructor()
    // a constructor met twice means a cyclic expansion
    if (!visited.add(type)) {
        return null
    }

    val underlyingProperty = type.underlyingProperty()
    return if (underlyingProperty != null) {
        val underlyingType = underlyingProperty.underlyingType()
        val nextType = resolveUnderlyingTypeRecursive(underlyingType, visited) ?: return null

        // True when the declared underlying type is itself an inline class or a nullable simple
        // type.
        val isUnderlyingTypeNullable = underlyingType.typeConstructor().isInlineClass()
                || (underlyingType is SimpleTypeMarker && underlyingType.isNullableSimpleType())

        when {
            // When the wrapper, the resolved type and the declared underlying type all allow null,
            // the declared underlying type is returned instead of the deeper one.
            nextType is SimpleTypeMarker && nextType.isNullableSimpleType() && inlineClassType.isNullableType() && isUnderlyingTypeNullable ->
                underlyingType.makeNullable()
            !nextType.isNullableType() && inlineClassType.isNullableDeclared() ->
                nextType.makeNullable()
            else -> nextType
        }
    } else {
        when {
            // An inline class without an underlying property is resolved through its underlying
            // supertype instead.
            type.isInlineClass() -> {
                val underlyingSupertype = inlineClassType.getUnderlyingSupertype() ?: return null
                val superType = resolveUnderlyingTypeRecursive(underlyingSupertype, visited) ?: return null
                when {
                    inlineClassType.isNullableType() -> when {
                        // If the supertype already allows null, the inline class type itself is
                        // returned unchanged.
                        superType.isNullableType() || superType is SimpleTypeMarker && superType.isNullableSimpleType() -> inlineClassType
                        else -> superType.makeNullable()
                    }
                    else -> superType
                }
            }
            else -> inlineClassType
        }
    }
}
