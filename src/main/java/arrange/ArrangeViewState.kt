/*
 * Immutable screen state, whose default values serve as the presenter's scan seed.
 */
package arrange

import com.bradevik.android.data.vibes.VibeModel

data class ArrangeViewState(
        val vibesNameList: List<VibeModel> = emptyList(),
        val error: Throwable? = null
)
