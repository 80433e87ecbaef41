/*
 * Wraps a ClassDescriptor as a context owner whose type is the descriptor's default type. Equality
 * and hashing go only through the descriptor, so two holders of the same descriptor match as map
 * keys, including subclass instances.
 */
package cyletra

import app.types.UiStates
import descriptors.ClassDescriptor

open class ClassDescriptorHolder(private val classDescriptor: ClassDescriptor,
                                 original: ClassDescriptorHolder?)
    : ContextOwner, ClassDescriptorOwner {

    private val ownerDescriptor: ClassDescriptor = classDescriptor

    override val type: UiStates
        get() = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean =
            classDescriptor == (other as? ClassDescriptorHolder)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    final override fun getClassDescriptor(): ClassDescriptor = classDescriptor

    override fun toString(): String = "Class{$type}"
}
