/*
 * Represents the possible outcomes of sending a file as a closed set of BtLeResponse types, so a
 * when over them can be exhaustive: an error code with text, a success holding a name as bytes, a
 * wrapped Throwable, or progress counts that default to zero.
 */
package app.ble.filesending

import app.btle.BtLeResponse
import device.ble.ErrorType
import java.util.Arrays

sealed class FileSendingResult : BtLeResponse
{
    /* Possible results */
    data class FileSendingError(val errorCode: ErrorType,
                                val result : String) : FileSendingResult()

    data class FileSendingSuccess(val nameByteArray: ByteArray) : FileSendingResult()
    {
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FileSendingSuccess

            // Compares the array contents, because a data class would otherwise compare ByteArray
            // references; hashCode below hashes the same contents, so equal instances hash alike.
            if (!Arrays.equals(nameByteArray, other.nameByteArray)) return false

            return true
        }

        override fun hashCode(): Int
        {
            return Arrays.hashCode(nameByteArray)
        }
    }

    data class GenericError(val error : Throwable) : FileSendingResult()

    data class FileSendingProgress(val transferredPackageId : Int = 0,
                                   val totalPackagesNumber : Int = 0) : FileSendingResult()
}
