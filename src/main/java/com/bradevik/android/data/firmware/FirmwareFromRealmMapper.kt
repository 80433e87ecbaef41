/*
 * Converts a stored RealmFirmware into a Firmware by copying its four fields one to one.
 */
package com.bradevik.android.data.firmware

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class FirmwareFromRealmMapper : Mapper<RealmFirmware, Firmware> {

    override fun map(from: RealmFirmware, context: MappingContext?): Firmware {
        // The mapping context argument is not used here.
        return Firmware(from.id, from.version, from.file, from.data)
    }
}
