package app.state

/**
 * Base64 text of a vibe's binary data, as Base64Encoder writes it.
 */
object BinaryEncoder {
    fun encode(data: ByteArray, flags: Int): String = Base64Encoder().encode(data, flags)
}
