/*
 * A source file path paired with a line and column Position.
 */
package app.source

interface Location {
    val filePath: String
    val position: Position
}
