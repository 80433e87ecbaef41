/*
 * Enumerates the two vibe list sources, STORE and LIBRARY, with no extra data.
 */
package app.vibe

enum class VibeListSource {
    STORE, LIBRARY
}
