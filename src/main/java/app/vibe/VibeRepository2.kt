package app.vibe

import c7.u_2
import com.bradevik.android.data.vibes.VibeModel
import app.btle.response.DefaultBtLeResponse

interface VibeRepository2 {

    fun loadVibePages(): u_2<List<List<VibeModel>>>

    fun loadVibe(id: String): u_2<VibeModel>

    /**
     * Returns a BtLe response rather than vibe models.
     */
    fun loadVibeRange(lowerLimit: Int, upperLimit: Int): u_2<DefaultBtLeResponse>

    fun setFavorite(id: String, favorizeVibe: Boolean): u_2<VibeModel>

}
