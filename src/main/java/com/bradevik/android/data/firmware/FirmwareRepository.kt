/*
 * Stores firmwares in Realm through RealmRepository's mappers and answers one kind of query: every
 * stored firmware, sorted by version from the lowest up. Counting goes through that same query,
 * and getLastIndex and remove throw.
 */
package com.bradevik.android.data.firmware

import com.bradevik.android.data.Specification
import com.bradevik.android.data.database.RealmRepository
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Stored firmwares; FindSortedByVersion lists them from the lowest version up.
 */
class FirmwareRepository(
        realmConfiguration: RealmConfiguration
) : RealmRepository<Firmware, RealmFirmware>(
        realmConfiguration,
        FirmwareToRealmMapper(),
        FirmwareFromRealmMapper(),
        RealmFirmware::class.java
) {
    override fun query(spec: Specification): List<Firmware> {
        // Any other specification throws IllegalStateException instead of returning an empty list.
        if (spec !is FindSortedByVersion) {
            throw IllegalStateException("wrong specification for FirmwareRepository")
        }
        return Realm.getInstance(realmConfig).use { realm ->
            realm.where(realmClass).sort("version").findAll().map { toPojoMapper.map(it) }
        }
    }

    /**
     * Counts by loading and mapping every stored firmware, so the cost grows with the number
     * stored.
     */
    override fun countBySpecification(spec: Specification): Long = query(spec).size.toLong()

    override fun getLastIndex(): Int =
            throw IllegalStateException("FirmwareRepository do not support getLastIndex")

    override fun remove(spec: Specification): Unit =
            throw NotImplementedError("Method remove not implemented inside FirmwareRepository")
}
