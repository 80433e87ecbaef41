/*
 * Preview status as a closed set: idle, current-of-total progress, or failure.
 */
package app.btle.response

import app.btle.BtLeResponse

sealed class PreviewBtLeState: BtLeResponse {
    object Idle: PreviewBtLeState()
    data class Progress(val current: Int, val total: Int): PreviewBtLeState()
    data class PreviewError(val throwable: Throwable): PreviewBtLeState()
}
