/*
 * Shows a pager of preview items and an intensity control, and turns user actions into the streams
 * the presenter reads: pages, debounced intensity, motor boost from the adapter, and stop signals
 * on pause and view destruction. Each PlayViewState comes back through render, which fills the
 * adapter, moves the pager and sets the seek bar. The flags suppressPageEvent, seekBarTracking,
 * isInitialLoad and scrollState keep render's own view changes from echoing back into the streams.
 * Call order matters: onAttach sets hostingActivity, currentPage and injection, onCreate reads the
 * device, and onViewCreated builds the adapter before render or motorBoostChanges can run.
 */
package app.playview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable
import com.bradevik.android.customviews.playonboarding.BoostOnboardingView
import com.bradevik.android.main.MainActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import com.bradevik.android.App
import logging.DebugLog
import app.state.VibesEditIntensityTitle
import app.ui.util.localize
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.playmodule.VibeListModule
import app.ui.base.BaseMvpFragment
import app.preview.PreviewPagerAdapter

class PlayFragment : BaseMvpFragment<VibeDetailsContract, VibeBasePresenter>(), VibeDetailsContract {

    @Inject
    lateinit var playPresenter: PlayPresenter

    private lateinit var previewViewsAdapter: PreviewPagerAdapter
    private lateinit var deviceType: MvDevice
    private lateinit var hostingActivity: MainActivity
    /**
     * Raised only when render moves the pager itself. The next onPageSelected clears it and
     * returns, so that move is not sent back through pageSubject.
     */
    private var suppressPageEvent = false
    /**
     * True only while the user drags the seek bar. Progress set from code then does not re-enter
     * setIntensity, and render leaves the bar alone during a drag.
     */
    private var seekBarTracking = false
    private var currentPage = 0
    private var intensity = 0
    private var scrollState = ViewPager.SCROLL_STATE_IDLE
    /**
     * Emits true from both onPause and onDestroyView; as a PublishSubject it delivers only to
     * subscribers present at that moment.
     */
    private val stopSubject = PublishSubject.create<Boolean>()
    private val pageSubject = PublishSubject.create<Int>()
    private val intensitySubject = PublishSubject.create<Int>()
    private val observeSelectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Stays true until positionPagerForPreview runs with more than one item; while true, page
     * selections are not forwarded to pageSubject.
     */
    private var isInitialLoad = true

    companion object PlayFragmentFactory {
        /**
         * The device goes under the key "device", which onCreate reads back and casts to non-null
         * MvDevice, so a fragment made without this argument throws in onCreate.
         */
        fun newInstance(device: MvDevice): PlayFragment {
            val bundle = Bundle()
            bundle.putSerializable("device", device)
            val playFragment = PlayFragment()
            playFragment.arguments = bundle
            return playFragment
        }
    }

    override fun getPresenter(): VibeBasePresenter {
        return playPresenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostingActivity = context as MainActivity
        // Restores the page index that onPageSelected writes into the activity's appRunCount, so a
        // re-attached fragment starts on the last selected page.
        currentPage = hostingActivity?.appRunCount!!
        injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceType = arguments?.getSerializable("device") as MvDevice
    }

    override fun intensityChanges(): Observable<Int> {
        // motorBoostChanges and render use previewViewsAdapter, a lateinit set in setupPager,
        // so they throw if called before onViewCreated.
        return intensitySubject.debounce(100, TimeUnit.MILLISECONDS)
    }

    override fun pageChanges(): Observable<Int> {
        return pageSubject
    }

    override fun motorBoostChanges(): Observable<Pair<List<Int>, Int>> {
        return previewViewsAdapter.motorBoostObservable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_play, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        setupPager(context)
        // The title is left null if the fragment has no context at this point.
        requireView().findViewById<TextView>(R.id.tv_intensity_title).text = this.context?.let { localize(it, VibesEditIntensityTitle) }
        requireView().findViewById<ImageView>(R.id.iv_help).setOnClickListener {
            requireView().findViewById<BoostOnboardingView>(R.id.ob_view_pager).playFadeSequence()
        }
        // Both buttons step from the intensity field through setIntensity, which drops values
        // outside 0 to the seek bar max.
        requireView().findViewById<ImageButton>(R.id.ib_increment_intensity).setOnClickListener {
            setIntensity(intensity + 1)
        }
        requireView().findViewById<ImageButton>(R.id.ib_decrement_intensity).setOnClickListener {
            setIntensity(intensity - 1)
        }
        requireView().findViewById<SeekBar>(R.id.intensity_seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked; the tracking flag alone decides, so progress set by
                // render or setIntensity is never forwarded.
                if (seekBarTracking) {
                    setIntensity(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekBarTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBarTracking = false
            }
        })

        requireView().findViewById<ViewPager>(R.id.vp_tags).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // These two calls run before the suppress check, so they also fire for page moves
                // made by render.
                hostingActivity.appRunCount = position
                hostingActivity.triggerDeviceSelection()
                if (suppressPageEvent) {
                    suppressPageEvent = false
                    return
                }
                // Selections caused by positionPagerForPreview's own setCurrentItem calls are
                // dropped here; that method emits the final page itself.
                if (!isInitialLoad) {
                    pageSubject.onNext(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Recorded so render does not move the pager while the user is dragging it.
                scrollState = state
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun render(playViewState: PlayViewState) {
        DebugLog.debug(playViewState.toString())
        // The adapter gets the full item list on every render, even when only intensity changed.
        previewViewsAdapter.setItems(playViewState.vibeViewItemList)
        // With zero or one item isInitialLoad stays true, so this check runs again on later
        // renders until more than one item arrives.
        if (isInitialLoad && playViewState.controlDataFetched) {
            positionPagerForPreview(playViewState.vibeViewItemList.size)
        }
        // Example: state selectedPage 2 with the pager on 0 sets the flag and scrolls to 2;
        // onPageSelected(2) then clears the flag without emitting.
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
            if (requireView().findViewById<ViewPager>(R.id.vp_tags).currentItem != playViewState.selectedPage) {
                suppressPageEvent = true
                requireView().findViewById<ViewPager>(R.id.vp_tags).setCurrentItem(playViewState.selectedPage, true)
            }
        }

        // Updated even during a drag, so the +/- buttons always step from the latest state value.
        intensity = playViewState.intensity
        if (!seekBarTracking) {
            requireView().findViewById<SeekBar>(R.id.intensity_seekBar).progress = playViewState.intensity
        }
        if (playViewState.error != null) {
            DebugLog.error("Error happened at PlayScreen: " + playViewState.error)
        }
    }

    private fun setupPager(context: Context?) {
        // Throws if context is null. The margin is passed to the adapter and used as side padding;
        // with clipToPadding off, neighbouring pages show in that padding.
        val boostPreviewViewMargin = context!!.resources.getDimensionPixelSize(R.dimen.preview_view_pager_margin)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.preview_header_text_size)
        previewViewsAdapter = PreviewPagerAdapter(context, boostPreviewViewMargin, textSize, deviceType)
        requireView().findViewById<ViewPager>(R.id.vp_tags).also {
            it.adapter = previewViewsAdapter
            it.clipToPadding = false
            it.setPadding(boostPreviewViewMargin, 0, boostPreviewViewMargin, 0)
            it.offscreenPageLimit = 1
            // Returning false leaves the touch to the pager; the listener only hides the
            // onboarding.
            it.setOnTouchListener { _, _ ->
                hostingActivity.setPlayOnboardingVisible(false)
                false
            }
        }
    }

    /**
     * Jumps one page away from currentPage and posts a jump back, so the transformer is applied on
     * a real page change. Example with 4 items: currentPage 3 goes to 2 then back to 3;
     * currentPage 1 goes to 2 then back to 1. The pageSubject emission happens at once, before the
     * posted move.
     */
    private fun positionPagerForPreview(itemsCount: Int) {
        if (itemsCount > 1) {
            val desiredItem = itemsCount - 1
            requireView().findViewById<ViewPager>(R.id.vp_tags).also {
                it.setPageTransformer(false, previewViewsAdapter)
                if (currentPage == desiredItem) {
                    it.setCurrentItem(currentPage - 1, false)
                } else {
                    it.setCurrentItem(currentPage + 1, false)
                }
                // Move back to the current page once the pager has laid out
                it.post {
                    it.setCurrentItem(currentPage, false)
                }
                pageSubject.onNext(currentPage)
                isInitialLoad = false
            }
        }
    }

    private fun injectDependencies(context: Context?) {
        (context!!.applicationContext as App).appComponent.createVibeListInjector(VibeListModule())
            .inject(this)
    }

    private fun setIntensity(intensity: Int) {
        val intensitySeekBar = requireView().findViewById<SeekBar>(R.id.intensity_seekBar)
        // Example with max 10: 11 or -1 returns without changing the field, the bar or the stream.
        if (intensity > intensitySeekBar.max || intensity < 0) {
            return
        }
        this.intensity = intensity
        intensitySeekBar.progress = this.intensity
        intensitySubject.onNext(this.intensity)
    }

    /**
     * Signals the presenter before the base pause handling runs.
     */
    override fun onPause() {
        stopSubject.onNext(true)
        super.onPause()
    }

    override fun onDestroyView() {
        stopSubject.onNext(true)
        super.onDestroyView()
    }

    override fun stops(): Observable<Boolean> {
        return stopSubject
    }
}
