/*
 * Three connection states: disconnected, or connected and either playing or paused.
 */
package app.torrozo

enum class ConnectionState{
    DISCONNECTED, CONNECTED_PLAYING, CONNECTED_PAUSED
}
