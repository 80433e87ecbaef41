/*
 * A ReceiverContext tied to one class descriptor, which is read only by toString, printing the
 * inherited type followed by the descriptor.
 */
package cyletra

import app.types.ReceiverType
import descriptors.ClassDescriptor

class ClassContext(
        private val classDescriptor: ClassDescriptor,
        receiverType: ReceiverType,
        contextOwner: ContextOwner
) : ReceiverContext(receiverType, contextOwner) {
    override fun toString(): String = "${type}: Ctx { $classDescriptor }"

}
