/*
 * Closed set of states a vibe row can show in the list.
 */
package app.velvaren

sealed class VibeStatus {
    object Available : VibeStatus()
    object Stopped : VibeStatus()
    object Idle : VibeStatus()
    object Playing : VibeStatus()
    object Failed : VibeStatus()
}
