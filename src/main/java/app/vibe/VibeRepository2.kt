package app.vibe

import io.reactivex.Single
import com.bradevik.android.data.vibes.VibeModel
import app.btle.response.DefaultBtLeResponse

interface VibeRepository2 {

    fun loadVibePages(): Single<List<List<VibeModel>>>

    fun loadVibe(id: String): Single<VibeModel>

    /**
     * Returns a BtLe response rather than vibe models.
     */
    fun loadVibeRange(lowerLimit: Int, upperLimit: Int): Single<DefaultBtLeResponse>

    fun setFavorite(id: String, favorizeVibe: Boolean): Single<VibeModel>

}
