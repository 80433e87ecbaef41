package app.state

import com.bradevik.mvrxble.models.MvDevice

/**
 * The device picks the remote or toy string key and fills (Y) with its name.
 */
data class EnableAdvertisingMessage(val device: MvDevice) : MessageKey()
