/*
 * Reads the bundled default/tags.json asset as UTF-8 text, parses it with Gson into a
 * TagsCollection, and returns that collection's list of TagPair.
 */
package com.bradevik.android.data

import android.content.res.AssetManager
import com.bradevik.android.data.network.TagDeserializer
import com.bradevik.android.data.network.TagPairDeserializer
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.tags.TagsCollection
import com.google.gson.GsonBuilder
import java.io.IOException

class DefaultTagsReader {
    @Throws(IOException::class)
    fun getDefaultTagsFromAssets(assets: AssetManager): List<TagPair> {
        val inputStream = assets.open("default/tags.json")
        val buffer = ByteArray(inputStream.available())

        inputStream.read(buffer)
        inputStream.close()

        val data = String(buffer, Charsets.UTF_8)

        // Registering these adapters makes Gson use the custom deserializers for every TagSet and
        // TagPair it meets, instead of its reflective mapping.
        val gson = GsonBuilder()
                .registerTypeAdapter(TagSet::class.java, TagDeserializer())
                .registerTypeAdapter(TagPair::class.java, TagPairDeserializer())
                .create()

        return gson.fromJson(data, TagsCollection::class.java).data
    }
}
