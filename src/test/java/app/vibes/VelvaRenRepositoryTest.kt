/*
 * Checks that when the toy refuses to add a favourite, VelvaRenRepository.setFavourite returns a
 * state change that undoes the optimistic status. The vibe is first marked Playing by
 * SetFavoriteStatusForVibeStartedChange, then the repository's change is reduced onto that state,
 * returning the vibe to Available and raising showError. Providers return empty lists and
 * schedulers run on the calling thread, so blockingGet finishes within the test.
 */
package app.vibes

import app.btle.response.DefaultBtLeResponse
import app.velvaren.TagSelection
import app.velvaren.VibeStatus
import app.velvaren.VibesPageViewState
import app.vibe.VibeRepository2
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Converter
import schedulers.SchedulersFacade
import java.io.IOException

class VelvaRenRepositoryTest {

    /**
     * Lists are empty; getOne never emits and remove does nothing.
     */
    private class NoData<T : Any> : AbstractProvider<T>() {
        override fun getAll(): Single<List<T>> = Single.just(emptyList())
        override fun getOne(id: String): Single<T> = Single.never()
        override fun getBy(specification: Specification): Single<List<T>> = Single.just(emptyList())
        override fun remove(specification: Specification) = Unit
    }

    /**
     * Only setFavorite answers, and always with an IOException; the other calls never emit.
     */
    private val toyRefuses = object : VibeRepository2 {
        override fun restoreDefaults(): Single<List<List<VibeModel>>> = Single.never()
        override fun downloadVibe(id: String): Single<VibeModel> = Single.never()
        override fun swapFavorites(from: Int, to: Int): Single<DefaultBtLeResponse> = Single.never()
        override fun setFavorite(id: String, favorite: Boolean): Single<VibeModel> = Single.error(IOException("toy refused"))
    }

    /**
     * Trampoline runs all work on the calling thread, so blockingGet does not wait for another
     * thread.
     */
    private val schedulers = object : SchedulersFacade {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun ui(): Scheduler = Schedulers.trampoline()
    }

    @Test
    fun aFailedAddPutsTheVibeBackAndShowsTheError() {
        val repository = VelvaRenRepository(NoData(), NoData(), schedulers,
            Converter<VibeModel, VibeViewItem> { error("unused") }, Converter<TagPair, TagSelection> { TagSelection(it) }, toyRefuses)
        val downloaded = VibeViewItem("a", "A", VibeStatus.Available)
        // The started change marks the vibe Playing while the add is in progress.
        val adding = VibeStateChange.SetFavoriteStatusForVibeStartedChange("a")
            .reduce(VibesViewState(storePageViewState = VibesPageViewState(vibes = listOf(downloaded)), allStoreVibes = listOf(downloaded)))
        assertEquals(VibeStatus.Playing, adding.storePageViewState.vibes.single().status)

        // The change from the failed call is reduced onto the in-progress state, not onto the
        // original one.
        val after = repository.setFavourite(downloaded, true).blockingGet().reduce(adding)

        // The vibe goes back to Available, the status it had before the add started.
        assertEquals(VibeStatus.Available, after.storePageViewState.vibes.single().status)
        assertTrue(after.showError)
    }
}
