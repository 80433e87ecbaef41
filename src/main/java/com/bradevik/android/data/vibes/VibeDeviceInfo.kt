/*
 * Mutable per-device flags for a vibe; index is null until assigned.
 */
package com.bradevik.android.data.vibes

data class VibeDeviceInfo(
    var available: Boolean = true,
    var favorite: Boolean = false,
    var index: Int? = null
)
