/*
 * Realm repository for tags, wiring the TagPair-to-RealmTag mappers in both directions and
 * RealmTag as the stored class.
 */
package com.bradevik.android.data.tags

import com.bradevik.android.data.Specification
import com.bradevik.android.data.database.RealmRepository
import io.realm.RealmConfiguration

class TagsRepository(
        realmConfiguration: RealmConfiguration
) : RealmRepository<TagPair, RealmTag>(
        realmConfiguration,
        TagToRealmMapper(TagSetToRealmMapper()),
        TagFromRealmMapper(TagSetFromRealmMapper()),
        RealmTag::class.java
) {
    /**
     * Counting, last index and removal by specification are unsupported and throw, so callers must
     * avoid them.
     */
    override fun countBySpecification(specification: Specification): Long =
            throw IllegalStateException("TagsRepository do not support countBySpecification")

    override fun getLastIndex(): Int =
            throw IllegalStateException("TagsRepository do not support getLastIndex")

    /**
     * Returns an empty list for every specification, whatever is stored.
     */
    override fun query(specification: Specification): List<TagPair> = emptyList()

    override fun remove(specification: Specification): Unit =
            throw NotImplementedError("Method remove not implemented inside FirmwareRepository")
}
