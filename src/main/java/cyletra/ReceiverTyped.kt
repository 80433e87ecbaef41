/*
 * A context owner that reports the receiver type it carries.
 */
package cyletra

import app.types.ReceiverType

interface ReceiverTyped : ContextOwner {
    fun getReceiverType(): ReceiverType
}
