/*
 * Value holder for how a type is used, which type parameters are in scope and an optional default
 * type, with equality over all three.
 */
package app.types

import app.descriptors.TypeParameterDescriptor

open class TypeUsageAttributes(
    open val howThisTypeIsUsed: TypeUsage,
    open val typeParameters: Set<TypeParameterDescriptor>?,
    open val defaultType: UiStates?
) {
    /**
     * Returns a new instance with the parameter added; a null set becomes a one-element set.
     */
    open fun withTypeParameter(typeParameter: TypeParameterDescriptor): TypeUsageAttributes =
        TypeUsageAttributes(howThisTypeIsUsed, typeParameters?.plus(typeParameter) ?: setOf(typeParameter), defaultType)

    override fun equals(other: Any?): Boolean {
        if (other !is TypeUsageAttributes) return false
        return other.howThisTypeIsUsed == howThisTypeIsUsed &&
                other.typeParameters == typeParameters &&
                other.defaultType == defaultType
    }

    /**
     * Combines the same three fields as equals with multiplier 31; null fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = howThisTypeIsUsed.hashCode()
        result = 31 * result + (typeParameters?.hashCode() ?: 0)
        result = 31 * result + (defaultType?.hashCode() ?: 0)
        return result
    }
}
