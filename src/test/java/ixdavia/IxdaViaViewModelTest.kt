package ixdavia

import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class IxdaViaViewModelTest {

    private class TilesView : IxdaViaView {
        val tiles = MvDevice.values().associateWith { PublishSubject.create<MvDevice>() }
        val states = mutableListOf<IxdaViaViewState>()
        override fun observeInitialDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.CRESCENDO)
        override fun observeCurrentDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.TENUTO)
        override fun observeScannedDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.POCO)
        override fun observeConnectedDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.TENUTO_2)
        override fun observePairedDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.TENUTO_MINI)
        override fun observeNearbyDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.LEGATO)
        override fun observeSavedDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.MOLTO)
        override fun observeBondedDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.CRESCENDO_2)
        override fun observeRecentDevice(): Observable<MvDevice> = tiles.getValue(MvDevice.REMOTE)
        override fun render(ixdaViaViewState: IxdaViaViewState) {
            states += ixdaViaViewState
        }
    }

    @Test
    fun aTappedTileIsSavedAndRenderedAsChosen() {
        val saved = mutableListOf<MvDevice>()
        val interactor = object : IxdaViaInteractor {
            override fun saveDevice(mvDevice: MvDevice): Single<PartialIxdaViaChange> {
                saved += mvDevice
                return Single.just(PartialIxdaViaChange.DeviceSavedState(mvDevice))
            }
        }
        val view = TilesView()
        IxdaViaViewModel(interactor).attachView(view)

        view.tiles.getValue(MvDevice.LEGATO).onNext(MvDevice.LEGATO)

        assertEquals(listOf(MvDevice.LEGATO), saved)
        assertEquals(listOf(IxdaViaViewState(), IxdaViaViewState(true, MvDevice.LEGATO)), view.states)
    }
}
