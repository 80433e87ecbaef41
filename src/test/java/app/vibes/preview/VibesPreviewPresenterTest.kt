/*
 * Checks what VibesPreviewPresenter.deleteVibe asks of its collaborators, each written here to
 * record the calls it gets. The vibe provider records removal specifications, the favourites
 * repository records the ids it unfavours, and a reflective DeviceConnection proxy records its
 * single requests. Both tests go through delete(), which hands the presenter a connection that
 * reports a state chosen per test, and then compare the three lists. The lists are instance
 * fields, and JUnit makes a new instance for each test, so each test starts with them empty.
 */
package app.vibes.preview

import app.btle.CommandChannel
import app.btle.BtLeResponse
import app.btle.event.BtLeEvent
import app.btle.response.DefaultBtLeResponse
import app.btle.response.PowerState
import app.velvaren.VibeStatus
import app.vibe.VibeRepository2
import ble.requests.BtLeRequest
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeDeviceInfo
import com.bradevik.android.data.vibes.VibeLinkState
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.vibes.pages.store.VibeViewItem
import device.ble.DeviceConnection
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import schedulers.SchedulersFacade
import java.lang.reflect.Proxy

class VibesPreviewPresenterTest {

    /**
     * Filled by vibes.remove. Both tests expect exactly one name specification here, whether or
     * not the toy is connected.
     */
    private val removed = mutableListOf<Specification>()
    /**
     * Only setFavorite calls with favorite = false are recorded, so a call that sets the flag back
     * to true never shows here.
     */
    private val unfavoured = mutableListOf<String>()
    /**
     * The first argument of every request made on the toy proxy, in call order.
     */
    private val toyRequests = mutableListOf<Any>()

    /**
     * The one vibe every query returns. It is a favourite, so deleting it while connected takes
     * the unfavour path.
     */
    private val model = VibeModel(
        fileId = "mine0001", index = 0, name = "Mine", preview = "", vibeLink = VibeLinkState.NoLink,
        favorite = true, en = "", de = "", fr = "", pl = "", es = "", it = "", pt = "", ru = "", zh = "",
        createdData = CreatedDataState.IsNotCreatedVibe, binaryData = BinaryDataState.NoBinaryData,
        crescendoDeviceInfo = VibeDeviceInfo(), crescendo2DeviceInfo = VibeDeviceInfo(),
        tenutoDeviceInfo = VibeDeviceInfo(false), pocoDeviceInfo = VibeDeviceInfo(false),
        tenuto2DeviceInfo = VibeDeviceInfo(false), tenutoMiniDeviceInfo = VibeDeviceInfo(false),
        legatoDeviceInfo = VibeDeviceInfo(false), moltoDeviceInfo = VibeDeviceInfo(false)
    )

    /**
     * Every read returns the single model whatever the id or specification, so the presenter
     * always finds the vibe it deletes. remove only records its argument.
     */
    private val vibes = object : AbstractProvider<VibeModel>() {
        override fun getAll(): Single<List<VibeModel>> = Single.just(listOf(model))
        override fun getOne(id: String): Single<VibeModel> = Single.just(model)
        override fun getBy(specification: Specification): Single<List<VibeModel>> = Single.just(listOf(model))
        override fun remove(specification: Specification) { removed.add(specification) }
    }

    /**
     * Only setFavorite answers. The other three calls return Single.never(), which never emits or
     * ends.
     */
    private val favourites = object : VibeRepository2 {
        override fun restoreDefaults(): Single<List<List<VibeModel>>> = Single.never()
        override fun downloadVibe(id: String): Single<VibeModel> = Single.never()
        override fun swapFavorites(from: Int, to: Int): Single<DefaultBtLeResponse> = Single.never()
        override fun setFavorite(id: String, favorite: Boolean): Single<VibeModel> {
            if (!favorite) unfavoured.add(id)
            // Echoes the requested flag, e.g. setFavorite("mine0001", false) yields a copy of the
            // model with favorite = false.
            return Single.just(model.copy(favorite = favorite))
        }
    }

    /**
     * Drops every command and never emits a response.
     */
    private val previews = object : CommandChannel<String> {
        override fun observeResponses(): Observable<BtLeResponse> = Observable.never()
        override fun add(command: String) = Unit
        override fun reset() = Unit
    }

    /**
     * Trampoline runs scheduled work on the calling thread, so by the time test() returns, every
     * step of the deletion has already run and the lists can be checked.
     */
    private val schedulers = object : SchedulersFacade {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun ui(): Scheduler = Schedulers.trampoline()
    }

    // Answers only what deleting asks of the toy: its state and single requests, which it records.
    private fun toy(state: BtLeEvent) = Proxy.newProxyInstance(
        DeviceConnection::class.java.classLoader, arrayOf(DeviceConnection::class.java)
    ) { _, method, args ->
        when (method.name) {
            "observeResponses" -> Observable.just(state)
            "request" -> Single.just(DefaultBtLeResponse).also { toyRequests.add(args[0]) }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as DeviceConnection

    /**
     * Builds a new presenter for each call, with a toy that reports the given state, and
     * subscribes to the deletion with a TestObserver.
     */
    private fun delete(state: BtLeEvent, vibe: VibeViewItem) =
        VibesPreviewPresenter(vibes, schedulers, previews, favourites, toy(state)).deleteVibe(vibe).test()

    @Test
    fun deletingAFavouriteTakesItOffTheToyAndOutOfTheDatabase() {
        val onToy = VibeViewItem("mine0001", "Mine", VibeStatus.Stopped)

        // With the toy connected, the observer must hold Loading as its only value.
        delete(BtLeEvent.ConnectedState("00:11"), onToy).assertValue(VibesPreviewPartialChanges.Loading)

        // Exactly one request reached the toy, and it was the power-off. Any extra request would
        // also land in toyRequests and fail this check.
        assertEquals(listOf<Any>(BtLeRequest.OnOffRequest(PowerState.OFF)), toyRequests)
        assertEquals(listOf("mine0001"), unfavoured)
        assertEquals(listOf<Specification>(VibeSpecifications.VibeByNameSpecification("Mine")), removed)
    }

    @Test
    fun withoutTheToyOnlyTheDatabaseIsChanged() {
        val onToy = VibeViewItem("mine0001", "Mine", VibeStatus.Stopped)

        // IdleResult is not a connected state. The toy gets no request and the favourite flag is
        // left alone, but the vibe is still removed by name.
        delete(BtLeEvent.IdleResult, onToy).assertValue(VibesPreviewPartialChanges.Loading)

        assertEquals(emptyList<Any>(), toyRequests)
        assertEquals(emptyList<String>(), unfavoured)
        assertEquals(listOf<Specification>(VibeSpecifications.VibeByNameSpecification("Mine")), removed)
    }
}
