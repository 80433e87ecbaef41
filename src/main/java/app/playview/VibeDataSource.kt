/*
 * Declares ongoing observations and one-shot commands. Each one reports its outcome as an action
 * stream rather than a return value, so an implementation may emit several actions over time.
 */
package app.playview

import io.reactivex.Observable

/**
 * Every loader returns an Observable of PlayViewAction rather than raw data.
 */
interface VibeDataSource {

    fun observeConnection(): Observable<PlayViewAction>
    fun setMotorBoost(motorBoostInfo: Pair<List<Int>, Int>): Observable<PlayViewAction>

    fun completeControlDataRequest(): Observable<PlayViewAction>

    fun loadFavorites(): Observable<PlayViewAction>

    fun selectVibe(vibeIndex: Int): Observable<PlayViewAction>

    fun observeControlData(): Observable<PlayViewAction>
    fun setIntensity(intensity: Int): Observable<PlayViewAction>

}
