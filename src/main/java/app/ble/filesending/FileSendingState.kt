package app.ble.filesending

import app.btle.BtLeResponse
import app.btle.response.FavoriteBtLeResponse

/**
 * The favourites the toy holds, in slot order; empty or unreadable slots are left out.
 */
data class FileSendingState(val favourites: List<FavoriteBtLeResponse>) : BtLeResponse
