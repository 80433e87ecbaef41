/*
 * Describes a named pair of tag sets read by Gson. The JSON keys tag_first and tag_second map onto
 * the camelCase fields.
 */
package com.bradevik.android.data.tags

import com.google.gson.annotations.SerializedName

data class TagPair(@field:SerializedName("id") val id: String,
                   @field:SerializedName("name") val name: String,
                   @field:SerializedName("tag_first") val tagFirst: TagSet,
                   @field:SerializedName("tag_second") val tagSecond: TagSet)
