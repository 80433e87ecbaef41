/*
 * Reverse of TagFromRealmMapper: turns a TagPair into a RealmTag, building fresh RealmTagSet
 * objects for both sets via the injected set mapper.
 */
package com.bradevik.android.data.tags

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class TagToRealmMapper(
        private val tagSetToRealmMapper: TagSetToRealmMapper
) : Mapper<TagPair, RealmTag> {

    override fun map(from: TagPair, context: MappingContext?) =
            RealmTag(
                    from.id,
                    from.name,
                    tagSetToRealmMapper.map(from.tagFirst),
                    tagSetToRealmMapper.map(from.tagSecond)
            )
}
