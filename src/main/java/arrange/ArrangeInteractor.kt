/*
 * Supplies the presenter's partial states: the initial vibe list, and the result of applying each
 * swap.
 */
package arrange

import app.vibes.swap.SwappedVibesInfo
import io.reactivex.Observable

interface ArrangeInteractor {
    fun observeVibes(): Observable<ArrangePartialState>
    fun observeItemChanges(swappedVibesData: SwappedVibesInfo): Observable<ArrangePartialState>
}
