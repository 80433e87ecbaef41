package app.graphics

/**
 * Where the dock's circles rest. MainActivity saves the ordinal, so the order stays.
 */
enum class DockPoint {
    TOP, MIDDLE, BOTTOM
}
