/*
 * Bundles a vibe's id, name and status with optional tag sets and motor patterns.
 */
package com.bradevik.android.vibes.pages.store

import com.bradevik.android.data.tags.TagSet

import app.velvaren.VibeStatus

data class VibeViewItem(
    val id: String,
    val name: String,
    val status: VibeStatus,
    val tagsSet: List<TagSet> = emptyList(),
    val motorPatterns: List<List<Float>> = emptyList()
) {
    /**
     * Prints only the name and the status class name, leaving out id, tags and patterns.
     */
    override fun toString(): String {
        return "VibeViewItem name: $name, status: ${status.javaClass.simpleName}"
    }
}
