/*
 * Models a NAK frame whose first payload byte names an error. That byte is looked up in ErrorType,
 * falling back to MV_ERROR_UNKNOWN.
 */
package app.ble.response

import device.ble.ErrorType
import device.ble.ResponseCommand

class NakResponse(payload: ByteArray) : CommandResponseModel(ResponseCommand.CMD_RESPONSE_NAK, payload, 0) {
    val errorType: ErrorType
        get() = ErrorType.values().find { it.code == payload[0] } ?: ErrorType.MV_ERROR_UNKNOWN
}
