/*
 * A context owner that can hand back the class descriptor it stands for.
 */
package cyletra

import descriptors.ClassDescriptor

interface ClassDescriptorOwner : ContextOwner {
    fun getClassDescriptor(): ClassDescriptor
}
