/*
 * Wraps a list of tag pairs, empty when none given.
 */
package com.bradevik.android.data.tags

data class TagsCollection(val data: List<TagPair> = emptyList())
