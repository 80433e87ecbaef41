package app.state

import android.util.Base64

/**
 * Turns a vibe's binary data into the Base64 text that PatternConverter reads.
 */
object BinaryEncoder {

    fun encode(data: ByteArray, flags: Int): String = Base64.encodeToString(data, flags)
}
