/*
 * Three fixed fill levels; VibesViewState.getFillLevel picks one from the filled-slot count.
 */
package app.vibes

sealed class VibeLevel {
    object Full : VibeLevel()
    object Partial : VibeLevel()
    object Empty : VibeLevel()
}
