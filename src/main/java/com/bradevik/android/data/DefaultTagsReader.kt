package com.bradevik.android.data

import android.content.res.AssetManager
import com.bradevik.android.data.network.TagDeserializer
import com.bradevik.android.data.network.TagPairDeserializer
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.tags.TagsCollection
import n2.f_2
import java.io.IOException

class DefaultTagsReader {
    @Throws(IOException::class)
    fun getDefaultTagsFromAssets(assets: AssetManager): List<TagPair> {
        val inputStream = assets.open("default/tags.json")
        // The whole asset is read into one buffer sized by available().
        val buffer = ByteArray(inputStream.available())

        inputStream.read(buffer)
        inputStream.close()

        // The file is decoded as UTF-8.
        val data = String(buffer, Charsets.UTF_8)

        // TagSet and TagPair are paired with their own deserializers before parsing.
        val moshi = f_2()
                .c(TagSet::class.java, TagDeserializer())
                .c(TagPair::class.java, TagPairDeserializer())
                .b()

        // Only the data list of the parsed TagsCollection is returned.
        return moshi.h(data, TagsCollection::class.java).data
    }
}
