/*
 * Each type carries a fixed integer code: 0 for VIBE and 1 for FIRMWARE.
 */
package app.vibes2

enum class VibeType(val code: Int) {
    VIBE(0),
    FIRMWARE(1)
}
