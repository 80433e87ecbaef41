package app.playview

import c7.n_2

/**
 * Every loader returns an n_2 of PlayViewAction rather than raw data.
 */
interface VibeDataSource {

    fun loadAll(): n_2<PlayViewAction>
    fun searchByTags(query: Pair<List<Int>, Int>): n_2<PlayViewAction>

    fun loadDrafts(): n_2<PlayViewAction>

    fun loadFavorites(): n_2<PlayViewAction>

    fun loadPageForTag(tag: Int): n_2<PlayViewAction>

    fun loadRecent(): n_2<PlayViewAction>
    fun loadPage(page: Int): n_2<PlayViewAction>

}
