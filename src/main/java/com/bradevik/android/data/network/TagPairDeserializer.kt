/*
 * Turns a JSON tag-pair object into a TagPair, deserializing its two tags through the context,
 * which passes them to the TagDeserializer registered in NetworkModule.
 */
package com.bradevik.android.data.network

import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A tag pair: {"id", "name", "tag_first": tag, "tag_second": tag}; a missing tag is an empty one.
 */
class TagPairDeserializer : JsonDeserializer<TagPair> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TagPair {
        val pair = json.asJsonObject
        // id and name must be present, since asString on an absent key throws a
        // NullPointerException; a missing or null tag instead becomes an empty TagSet().
        return TagPair(
                pair.get("id").asString,
                pair.get("name").asString,
                context.deserialize<TagSet?>(pair.get("tag_first"), TagSet::class.java) ?: TagSet(),
                context.deserialize<TagSet?>(pair.get("tag_second"), TagSet::class.java) ?: TagSet()
        )
    }
}
