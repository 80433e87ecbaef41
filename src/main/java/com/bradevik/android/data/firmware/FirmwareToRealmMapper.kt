/*
 * Converts a Firmware into a RealmFirmware for storage by copying its fields directly.
 */
package com.bradevik.android.data.firmware

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class FirmwareToRealmMapper : Mapper<Firmware, RealmFirmware> {

    override fun map(from: Firmware, context: MappingContext?): RealmFirmware {
        // A null payload is replaced with a zero-length array before construction.
        return RealmFirmware(from.id, from.version, from.file, from.data ?: ByteArray(0))
    }
}
