/*
 * Exposes a stream of sync states: idle, complete, upload progress carrying an index, a total and
 * a VibeModel, or an error wrapping a Throwable.
 */
package app.sync2

import io.reactivex.Observable
import com.bradevik.android.data.vibes.VibeModel

interface SyncStateSource {
    sealed class SyncState() {
        object SyncIdle : SyncState()
        object SyncComplete : SyncState()
        data class SyncUploadProgress(val index: Int, val total: Int, val model: VibeModel) : SyncState()
        data class Error(val e: Throwable) : SyncState()
    }

    fun states(): Observable<SyncState>
}
