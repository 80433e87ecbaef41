/*
 * Marks which tag of a pair is chosen: the first, the second or neither.
 */
package com.bradevik.android.vibes.pages.store

enum class SelectedTag {
    FIRST,
    SECOND,
    NONE
}
