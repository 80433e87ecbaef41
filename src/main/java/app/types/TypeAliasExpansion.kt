/*
 * Records one level of type alias expansion: the alias, its arguments, and a map from the alias's
 * original type parameters to those arguments. A link to the enclosing expansion forms a chain.
 */
package app.types

import app.descriptors.TypeAliasDescriptor
import app.descriptors.TypeParameterDescriptor

class TypeAliasExpansion private constructor(
    private val outerExpansion: TypeAliasExpansion?,
    val typeAliasDescriptor: TypeAliasDescriptor,
    val arguments: List<KotlinType>,
    private val substitutionMap: Map<TypeParameterDescriptor, KotlinType>
) {

    fun expandConstructor(constructor: TypeConstructor): KotlinType? {
        // Only type-parameter constructors are substituted; other constructors and unmapped
        // parameters give null.
        val descriptor = constructor.declarationDescriptor as? TypeParameterDescriptor ?: return null
        return substitutionMap[descriptor]
    }

    /**
     * Walks the outer chain, so true means this alias is already being expanded further out.
     */
    fun containsDescriptor(descriptor: TypeAliasDescriptor): Boolean =
        typeAliasDescriptor == descriptor || outerExpansion?.containsDescriptor(descriptor) == true

    companion object {
        fun create(
            outerExpansion: TypeAliasExpansion?,
            typeAliasDescriptor: TypeAliasDescriptor,
            arguments: List<KotlinType>
        ): TypeAliasExpansion {
            val substitutionMap: Map<TypeParameterDescriptor, KotlinType> =
                typeAliasDescriptor.typeConstructor.parameters.map { it.original }.zip(arguments).toMap()

            return TypeAliasExpansion(outerExpansion, typeAliasDescriptor, arguments, substitutionMap)
        }
    }
}
