/*
 * Declares vibe operations that each return an RxJava Single: restoring defaults, downloading or
 * favouriting by id, and swapping two favourite positions.
 */
package app.vibe

import io.reactivex.Single
import com.bradevik.android.data.vibes.VibeModel
import app.btle.response.DefaultBtLeResponse

interface VibeRepository2 {

    fun restoreDefaults(): Single<List<List<VibeModel>>>

    fun downloadVibe(id: String): Single<VibeModel>

    fun swapFavorites(from: Int, to: Int): Single<DefaultBtLeResponse>

    fun setFavorite(id: String, favorite: Boolean): Single<VibeModel>

}
