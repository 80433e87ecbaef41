package app.playview

import io.reactivex.Observable

/**
 * Every loader returns an Observable of PlayViewAction rather than raw data.
 */
interface VibeDataSource {

    fun loadAll(): Observable<PlayViewAction>
    fun searchByTags(query: Pair<List<Int>, Int>): Observable<PlayViewAction>

    fun loadDrafts(): Observable<PlayViewAction>

    fun loadFavorites(): Observable<PlayViewAction>

    fun loadPageForTag(tag: Int): Observable<PlayViewAction>

    fun loadRecent(): Observable<PlayViewAction>
    fun loadPage(page: Int): Observable<PlayViewAction>

}
