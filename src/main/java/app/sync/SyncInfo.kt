/*
 * Holds whether a sync is needed, with the database and device favourite lists.
 */
package app.sync

import app.btle.response.FavoriteBtLeResponse
import com.bradevik.android.data.vibes.VibeModel

data class SyncInfo(
    val isSyncNeeded: Boolean,
    val dbFavourites: List<VibeModel>,
    val deviceFavourites: List<FavoriteBtLeResponse>
)
