/*
 * NONE marks an unknown position; since this is a data class, any Position(-1, -1) equals it.
 */
package app.source

import java.io.Serializable

data class Position(val line: Int, val column: Int) : Serializable {
    companion object {
        val NONE = Position(-1, -1)
    }
}
