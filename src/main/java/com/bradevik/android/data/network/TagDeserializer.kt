/*
 * Turns a JSON tag object into a TagSet, reading the id, the name and nine language texts in the
 * order TagSet's constructor takes them.
 */
package com.bradevik.android.data.network

import com.bradevik.android.data.tags.TagSet
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A tag: {"id", "name", "en", "de", "fr", "pl", "es", "it", "pt", "ru", "zh"}; a missing text is
 * empty.
 */
class TagDeserializer : JsonDeserializer<TagSet> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TagSet {
        val tag = json.asJsonObject
        // A key that is absent or JSON null yields an empty string; any other value goes through
        // asString, so a nested object or array there would throw.
        fun text(key: String): String = tag.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
        return TagSet(
                text("id"),
                text("name"),
                text("en"),
                text("de"),
                text("fr"),
                text("pl"),
                text("es"),
                text("it"),
                text("pt"),
                text("ru"),
                text("zh")
        )
    }
}
