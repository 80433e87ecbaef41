/*
 * Drives the live preview end to end. A vibe with preview data is selected through
 * VibesPreviewPresenter, whose BtLeCommandChannel writes to the toy paired by the server rule. The
 * test passes once that toy has received more than one motor frame.
 */
package app.btle

import android.app.Application
import app.velvaren.VibeStatus
import app.vibe.VibeRepositoryImpl
import app.vibes.preview.VibesPreviewPresenter
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.await
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.stubs.server.ServerRule
import io.reactivex.Single
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import schedulers.AndroidSchedulerFacade
import standin.MainThread
import standin.ShadowToyBluetoothDevice
import java.util.UUID

/** Live preview: choosing a vibe in the preview streams its motor frames to the paired toy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowToyBluetoothDevice::class])
class BtLeCommandChannelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val serverRule = ServerRule()


    @Test
    fun aSelectedVibeIsStreamedToTheToy() {
        // A random store name gives the test its own fresh data.
        val graph = DataGraph(app, "test-" + UUID.randomUUID())
        val vibe = graph.vibes.getAll().await().first { it.preview.isNotEmpty() }
        val (toy, adapter) = serverRule.pairCrescendo()
        val schedulers = AndroidSchedulerFacade()
        // Single.never() gives the repository a stream that never emits.
        val preview = VibesPreviewPresenter(graph.vibes, schedulers, BtLeCommandChannel(adapter, schedulers),
            VibeRepositoryImpl(adapter, graph.vibes, graph.networkService, Single.never(), graph.appState), adapter)

        preview.selectVibe(VibeViewItem(vibe.fileId, vibe.name, VibeStatus.Stopped)).test()

        // More than one frame shows that the channel keeps sending after its first write. runUntil
        // gives up after 10_000, and the assert then fails.
        assertTrue(MainThread.runUntil({ toy.motorFrames() > 1 }, 10_000))
    }
}
