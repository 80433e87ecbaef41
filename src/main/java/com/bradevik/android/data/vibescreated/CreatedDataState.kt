/*
 * Either no created vibe exists, or one exists with its parts.
 */
package com.bradevik.android.data.vibescreated

sealed class CreatedDataState {
    object IsNotCreatedVibe : CreatedDataState()
    data class CreatedVibeData(
        val parts: List<CreatedVibePart> = emptyList()
    ) : CreatedDataState()
}
