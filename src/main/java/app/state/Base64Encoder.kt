package app.state

import android.util.Base64

/**
 * Base64 text of binary vibe data (previews), over android.util.Base64.
 */
class Base64Encoder {
    fun encode(data: ByteArray, flags: Int): String = Base64.encodeToString(data, flags)

    fun defaultFlags(): Int = Base64.DEFAULT
}
