/*
 * A ReceiverContext built around one public declaration descriptor, whose toString prints only
 * that descriptor, unlike ClassContext, which also prints the type.
 */
package cyletra

import app.types.ReceiverType
import kotlin.reflect.jvm.internal.impl.descriptors.a_2

class DeclarationContext(val declarationDescriptor: a_2,
                         receiverType: ReceiverType,
                         contextOwner: ContextOwner
) : ReceiverContext(receiverType, contextOwner) {

    override fun toString(): String = "Cxt { $declarationDescriptor }"
}
