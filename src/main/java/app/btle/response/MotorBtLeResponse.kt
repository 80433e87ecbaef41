/*
 * Reports the motor count as the reply's byte length, ignoring the byte values.
 */
package app.btle.response

import app.btle.BtLeResponse

data class MotorBtLeResponse(val numberOfMotors: Int): BtLeResponse {
    companion object {
        fun fromBytes(bytes: ByteArray): MotorBtLeResponse {
            return MotorBtLeResponse(bytes.size)
        }
    }
}
