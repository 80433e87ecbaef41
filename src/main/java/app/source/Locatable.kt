/*
 * Marks anything that carries a source Location.
 */
package app.source

interface Locatable {

    val location: Location

}
