/*
 * Shows a three-page tabbed pager of vibes and serves as the view for an injected presenter. User
 * input and lifecycle events become RxJava streams that the presenter reads, and each
 * VibesViewState it produces is drawn through render. Picking a tab recolours the background, tab
 * text, subtitle and settings icon, and shows at most one tags button. Render fills both page
 * adapters, opens one preview fragment when a Details view type appears, updates the subtitle when
 * the free-slot count changes, and links each tags table's clicks to its subject once. The
 * dialogShown flag blocks repeat previews until onStop or dismissPreview clears it.
 */
package app.vibes

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import io.reactivex.Observable

import com.google.android.material.tabs.TabLayout
import com.bradevik.android.customviews.tagstableview.TagsTableView
import com.bradevik.android.main.MainActivity
import com.bradevik.android.settings.SettingsActivity
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.bradevik.R

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import app.state.AddMoreVibes
import app.state.CancelledState
import app.state.StoreCrescendoIsFull

import com.bradevik.android.App
import app.ui.tags.TagClickData
import app.ui.util.localize
import app.ui.util.rootFragmentManager
import app.vibe.VibeListSource
import app.vibesmodule.VibesModule
import app.vibes.preview.VibesPreviewFragment
import app.velvaren.TagSelection
import app.velvaren.ViewType
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_vibes.*
import pager.MainPagerAdapter
import pager.PageType

class VibesFragment : Fragment(), VibesView {

    /**
     * Only page index 1 maps to PINK; every other index maps to BLUE (see tabForIndex).
     */
    private enum class Theme { BLUE, PINK }

    @Inject
    lateinit var presenter: VibesPresenter

    private lateinit var hostingActivity: MainActivity
    // true only until the first pause; emitted on every resume
    private var isResumed: Boolean = true
    /**
     * A PublishSubject has no replay, so a value sent before the presenter subscribes is lost.
     */
    private val resumeSubject: Subject<Boolean> = PublishSubject.create()
    /**
     * Gets true from onStop and a fresh Any from dismissPreview, so subscribers must not depend on
     * the value's type.
     */
    private val closeSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Tag-selection events from each page's table are forwarded here through setTagsTable.
     */
    private val storeTagClickSubject: PublishSubject<TagClickData> = PublishSubject.create()
    /**
     * Both the table's clearClicks and the tags button push into this subject, and it is exposed
     * as the "tags cleared" stream.
     */
    private val storeTagsSubject: PublishSubject<Any> = PublishSubject.create()
    private val libraryTagClickSubject: PublishSubject<TagClickData> = PublishSubject.create()
    private val libraryTagsSubject: PublishSubject<Any> = PublishSubject.create()
    // tables whose click streams are already forwarded to the subjects
    private val tagsInitialised: HashMap<TagsTableView, Boolean> = hashMapOf()

    /**
     * Lazy so it is built on first use, after onAttach has set hostingActivity; using it before
     * then throws on the lateinit field. Its callback shakes the subtitle.
     */
    private val pagerAdapter by lazy {
        MainPagerAdapter(
            PageType.values().toList(),
            hostingActivity,
            { shakeView(velvaRenSubtitle) }
        )
    }

    /**
     * Set when a preview is opened and cleared by onStop or dismissPreview, so one Details state
     * opens one preview.
     */
    private var dialogShown: Boolean = false

    /**
     * Returns without effect when the fragment has no view.
     */
    private fun applyStoreBackground(theme: Theme) {
        val root = view ?: return
        when (theme) {
            Theme.BLUE -> root.setBackgroundResource(R.drawable.store_background)
            Theme.PINK -> root.setBackgroundResource(R.drawable.main_background)
        }
    }

    /**
     * Selected tab text is always white, while unselected tabs use the theme's colour; returns
     * early when detached.
     */
    private fun applyTabColors(theme: Theme) {
        val ctx = context ?: return
        val white = ContextCompat.getColor(ctx, R.color.mv_white)
        val blueText = ContextCompat.getColor(ctx, R.color.vibe_store_blue_text)
        val pinkText = ContextCompat.getColor(ctx, R.color.vibe_store_pink_text)
        when (theme) {
            Theme.BLUE -> {
                homeTabLayout.setTabTextColors(blueText, white)
                velvaRenSubtitle.setTextColor(blueText)
                settingsButton.setImageResource(R.drawable.settings_icon_blue)
            }

            Theme.PINK -> {
                homeTabLayout.setTabTextColors(pinkText, white)
                velvaRenSubtitle.setTextColor(pinkText)
                settingsButton.setImageResource(R.drawable.settings_icon_pink)
            }
        }
    }

    /**
     * Any position other than 0, 1 or 2 leaves both buttons as they were.
     */
    private fun updateArrowVisibility(position: Int) {
        when (position) {
            0 -> {
                storeTagsButton.visibility = View.VISIBLE
                libraryTagsButton.visibility = View.GONE

            }

            1 -> {
                storeTagsButton.visibility = View.GONE
                libraryTagsButton.visibility = View.GONE

            }

            2 -> {
                storeTagsButton.visibility = View.GONE
                libraryTagsButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Example: position 1 gives PINK, main_background, pink text and icon, and hides both tag
     * buttons.
     */
    private fun applyTabSelection(position: Int) {
        val theme = tabForIndex(position)
        applyStoreBackground(theme)
        applyTabColors(theme)
        updateArrowVisibility(position)
    }

    private fun setupViewPager() {
        homeViewPager.apply {
            // With three pages, a limit of 2 keeps every page alive from whichever page is shown.
            offscreenPageLimit = 2
        }
        homeTabLayout.apply {
            setupWithViewPager(homeViewPager)
            homeViewPager.apply {
                adapter = pagerAdapter
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    // Moves the slide indicator first, then restyles for the new tab.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        homeSlideImage.slideTo(tab.position)
                        applyTabSelection(tab.position)
                    }
                })
            }
        }

        homeViewPager.setOnTouchListener { _, _ ->
            hostingActivity.setVibesOnboardingVisible(false)
            // Returning false leaves the touch unconsumed, so the pager still swipes after the
            // onboarding is hidden.
            false
        }
    }

    /**
     * Tags are replaced on every render, but subscriptions are made only once per table instance.
     * A new instance after view recreation is a new key and gets subscribed again.
     */
    private fun setTagsTable(
        tags: List<TagSelection>,
        tagsTableView: TagsTableView,
        tagsSubject: PublishSubject<TagClickData>,
        returnSubject: PublishSubject<Any>
    ) {
        tagsTableView.setTags(tags)
        // `!= true` also covers a table that is missing from the map (null).
        if (tagsInitialised[tagsTableView] != true) {
            tagsInitialised[tagsTableView] = true
            tagsTableView.tagSelectionObservable.subscribe(tagsSubject)
            tagsTableView.clearClicks.subscribe(returnSubject)
        }

    }

    /**
     * Example: 0 gives BLUE, 1 gives PINK, 2 gives BLUE.
     */
    private fun tabForIndex(index: Int): Theme = if (index == 1) Theme.PINK else Theme.BLUE

    private fun showPreviewDialog(
        viewType: ViewType.Details,
        allVibes: List<VibeViewItem>,
        source: VibeListSource
    ) {
        // Replaces the content of rootView and adds it to the back stack, so back navigation
        // removes the preview.
        rootFragmentManager().beginTransaction()
            .replace(
                R.id.rootView,
                VibesPreviewFragment.newInstance(
                    pagerAdapter,
                    viewType,
                    this,
                    allVibes,
                    source
                ),
                "VIBE_PREVIEW_DIALOG"
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Sends the marker before toggling, so subscribers hear of the click whether the table expands
     * or collapses.
     */
    private fun emitTagsClick(tagsTableView: TagsTableView, tagsSubject: PublishSubject<Any>) {
        tagsSubject.onNext(Any())
        tagsTableView.toggleExpanded()
    }

    private fun openSettings(view: View) {
        startActivity(Intent(context, SettingsActivity::class.java))
    }

    private fun openStoreTags(view: View) {
        emitTagsClick(storeTagsTableView, storeTagsSubject)

    }

    private fun openLibraryTags(view: View) {
        emitTagsClick(libraryTagsTableView, libraryTagsSubject)
    }

    /**
     * Moves the view 0 → -10 → 10 → 0 along the x axis over 400 ms and plays once, since
     * repeatCount is 0.
     */
    private fun shakeView(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -10f, 10f, 0f)
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = ObjectAnimator.RESTART
        animator.repeatCount = 0
        animator.duration = 400
        animator.start()
    }

    private fun showVibePreview(
        viewType: ViewType.Details,
        allVibesFromSource: List<VibeViewItem>,
        source: VibeListSource
    ) {
        if (!dialogShown) {
            dialogShown = true
            showPreviewDialog(viewType, allVibesFromSource, source)
        }
    }

    /**
     * Starts at -1, so the first call sets the text unless freeSlots is itself -1. Example: 3,
     * then 3 again returns early with no shake; then 0 shows the full message and shakes.
     */
    private var displayedCount = -1
    private fun setSubtitle(freeSlots: Int) {
        if (displayedCount == freeSlots) return
        displayedCount = freeSlots
        // The synthetic view is null when there is no view, so nothing happens then.
        velvaRenSubtitle?.apply {
            if (freeSlots > 0) {
                text = this@VibesFragment.context.localize(AddMoreVibes(freeSlots)).uppercase(Locale.getDefault())
            } else {
                text = this@VibesFragment.context.localize(StoreCrescendoIsFull).uppercase(Locale.getDefault())
            }
            shakeView(this)
        }
    }

    override fun observeStoreVibeClicks(): Observable<VibeViewItem> {
        return pagerAdapter.storeAdapter.playClicks
    }

    override fun observeDownloadClicks(): Observable<VibeViewItem> {
        return pagerAdapter.storeAdapter.downloadClicks
    }

    /**
     * Merges both pages' favourite operations into one stream in arrival order; an error from
     * either one ends it.
     */
    override fun observeFavouriteOperations(): Observable<FavoriteOperation> {
        return Observable.merge(
            pagerAdapter.storeAdapter.favoriteOperations,
            pagerAdapter.libraryAdapter.favoriteOperations
        )
    }

    override fun observeLibraryVibeClicks(): Observable<VibeViewItem> {
        return pagerAdapter.libraryAdapter.playClicks
    }

    /**
     * Fed both by the store tags button and by the table's clear clicks.
     */
    override fun observeStoreTagsCleared(): Observable<Any> {
        return storeTagsSubject
    }

    override fun observeLibraryTagClicks(): Observable<TagClickData> {
        return libraryTagClickSubject
    }

    override fun observeResumes(): Observable<Boolean> {
        return resumeSubject
    }

    override fun observeStoreTagClicks(): Observable<TagClickData> {
        return storeTagClickSubject

    }

    /**
     * Injection runs before super.onAttach. The casts throw if the application is not App or the
     * host is not MainActivity.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as App).appComponent
            .createVibesInjector(VibesModule())
            .inject(this)
        super.onAttach(context)
        hostingActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attaches before inflating, so this runs again whenever the view is recreated.
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_vibes, container, false)
    }

    override fun observeLibraryTagsCleared(): Observable<Any> {
        return libraryTagsSubject
    }

    override fun observeClose(): Observable<Any> {
        return closeSubject
    }

    /**
     * The initial tab is styled by hand because the tab listener fires only on later changes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViewPager()
        velvaRenTitle.text = context.localize(CancelledState)
        applyTabSelection(homeTabLayout.selectedTabPosition)
        settingsButton.setOnClickListener { openSettings(it) }
        storeTagsButton.setOnClickListener { openStoreTags(it) }
        libraryTagsButton.setOnClickListener { openLibraryTags(it) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun render(viewState: VibesViewState) {
        // Both adapters get the same fill level before their lists are replaced.
        pagerAdapter.storeAdapter.fillLevel = viewState.getFillLevel()
        pagerAdapter.libraryAdapter.fillLevel = viewState.getFillLevel()
        pagerAdapter.storeAdapter.setVibes(viewState.storePageViewState.vibes)
        pagerAdapter.libraryAdapter.setVibes(viewState.libraryPageViewState.vibes)
        // The `is` check smart-casts viewType so it can be passed as ViewType.Details.
        if (viewState.storePageViewState.viewType is ViewType.Details) {
            showVibePreview(
                viewState.storePageViewState.viewType,
                viewState.allStoreVibes,
                VibeListSource.STORE
            )
        }
        if (viewState.libraryPageViewState.viewType is ViewType.Details) {
            showVibePreview(
                viewState.libraryPageViewState.viewType,
                viewState.allLibraryVibes,
                VibeListSource.LIBRARY
            )
        }
        setSubtitle(viewState.getFreeSlots())
        // Synthetic lookups return null once the view is gone, so tables are touched only while it
        // exists.
        if (storeTagsTableView != null) {
            setTagsTable(
                viewState.storeTags,
                storeTagsTableView,
                storeTagClickSubject,
                storeTagsSubject
            )
        }
        if (libraryTagsTableView != null) {
            setTagsTable(
                viewState.libraryTags,
                libraryTagsTableView,
                libraryTagClickSubject,
                libraryTagsSubject
            )
        }
    }

    /**
     * After the first pause, every later resume emits false.
     */
    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    override fun onResume() {
        // Example: the first resume emits true; a resume after any pause emits false.
        resumeSubject.onNext(isResumed)
        super.onResume()
    }

    override fun onStop() {
        // Resetting dialogShown lets the next render with a Details view type open a preview
        // again.
        closeSubject.onNext(true)
        dialogShown = false
        super.onStop()
    }

    /**
     * Emits close, reports a resume, and allows the next Details state to open a new preview.
     */
    fun dismissPreview() {
        closeSubject.onNext(Any())
        // Closing a preview always emits true on the resume stream, whatever isResumed holds.
        resumeSubject.onNext(true)
        dialogShown = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
