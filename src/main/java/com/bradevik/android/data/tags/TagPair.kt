package com.bradevik.android.data.tags

import o2.c_2

/**
 * Annotation arguments use snake_case where the properties use camelCase, e.g. tag_first for
 * tagFirst.
 */
data class TagPair(@field:c_2("id") val id: String,
                   @field:c_2("name") val name: String,
                   @field:c_2("tag_first") val tagFirst: TagSet,
                   @field:c_2("tag_second") val tagSecond: TagSet)
