/*
 * Holds one firmware entry with an optional byte payload, and overrides equality, hashing and
 * printing so the payload array is compared and shown by its content rather than by reference.
 */
package com.bradevik.android.data.firmware

data class Firmware(val id: String, val version: Double, val file: String, var data: ByteArray?){
    override fun equals(other: Any?): Boolean {
        if (other is Firmware){
            // contentEquals counts two null payloads as equal, so entries without data still match
            // when the other fields agree.
            return this.id == other.id && this.version == other.version && this.file == other.file &&
                    this.data.contentEquals(other.data)
        }
        return false
    }

    // Array content is hashed, not its identity
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + file.hashCode()
        // A null payload adds 0, in line with the null handling in equals.
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints "null" for a missing payload.
        return "Firmware(id=$id, version=$version, file=$file, data=${data.contentToString()})"
    }
}
