package app.playview

import c7.n_2
import u2.b_2

interface VibeDetailsContract: b_2 {
    fun onAction(state: PlayViewState)
    val isLoading: n_2<Boolean>
    val totalCount: n_2<Int>
    val selectedCount: n_2<Int>
    /**
     * Same Pair<List<Int>, Int> shape that searchByTags accepts as its query.
     */
    val selectedTagPairs: n_2<Pair<List<Int>, Int>>
}
