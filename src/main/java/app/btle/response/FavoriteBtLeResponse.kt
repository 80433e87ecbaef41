/*
 * Turns a raw favorite record into a name, a short id and a validity flag: the first 15 bytes are
 * decoded to text, cleaned, and checked for a .MVF file name.
 */
package app.btle.response

import app.btle.BtLeResponse
import com.bradevik.android.helpers.DataFormatHelper

class FavoriteBtLeResponse(val shortId: String, val name: String, val index: Int, val correct: Boolean) :
    BtLeResponse {

    /**
     * First eight characters of the full name, lowercased with the default locale.
     */
    val normalizedName: String
        get() = name.take(8).toLowerCase()

    /**
     * The shortId is printed under the label name.
     */
    override fun toString(): String = "FavoriteBtLeResponse(name='$shortId', index=$index, isCorrect=$correct)"

    companion object {
        private val nullChar = String(ByteArray(1) { 0 })

        /**
         * Rejects empty names and either quote character; ".MVF" may appear anywhere but must
         * match case.
         */
        private fun isValidFileName(name: String) = name.isNotEmpty() && !name.contains("'") && !name.contains("\"") && name.contains(".MVF")

        fun fromBytes(bytes: ByteArray, index: Int): FavoriteBtLeResponse {
            // Fewer than 15 bytes makes copyOfRange throw; bytes past the fifteenth are ignored.
            val bytesTrimmed = bytes.copyOfRange(0, 15)
            // drop replacement characters and NUL padding from the decoded name
            val decodedString = DataFormatHelper.hexToASCII(bytesTrimmed).replace("\uFFFD", "").replace(nullChar, "")

            // For example "ABC.MVF" gives the short id "ABC".
            val shortId = decodedString.replace(".MVF", "")

            return FavoriteBtLeResponse(
                shortId,
                name = decodedString,
                index = index,
                correct = isValidFileName(decodedString)
            )
        }
    }

}
