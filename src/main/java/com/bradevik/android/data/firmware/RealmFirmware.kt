package com.bradevik.android.data.firmware

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored form of a Firmware; the file bytes are never null here (an empty array stands for none).
 */
open class RealmFirmware(
        @PrimaryKey var id: String = "",
        var version: Double = 0.0,
        var file: String = "",
        var data: ByteArray = ByteArray(0)
) : RealmObject()
