/*
 * Says whether binary data is present, either as a wrapped byte array or as the NoBinaryData
 * singleton.
 */
package com.bradevik.android.data.vibes

sealed class BinaryDataState {
    data class BinaryDataAvailable(val data: ByteArray) : BinaryDataState() {
        /**
         * Compares array contents, not references, so two states with equal bytes are equal;
         * hashCode uses the same contents.
         */
        override fun equals(other: Any?): Boolean{
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BinaryDataAvailable

            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }

        /**
         * Prints only the array length, never the bytes.
         */
        override fun toString(): String {
            return "BinaryDataAvailable data.size: ${data.size}"
        }
    }

    object NoBinaryData : BinaryDataState()
}
